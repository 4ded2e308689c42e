/*
 * Adds the annotation name to the type inherited from AnnotationResourceMetadata; JAXB binds both
 * classes through their fields, so the getters and setters play no part in the XML.
 */
package com.pb.spectrum.ie.components.nlp.common.resource;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

/**
 * An annotation that a model produces, with its type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class AnnotationResource extends AnnotationResourceMetadata {

	private String annotation;

	public String getAnnotation() {
		return annotation;
	}

	public void setAnnotation(String annotation) {
		this.annotation = annotation;
	}
}
