package com.pb.spectrum.ie.components.nlp.common.resource;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

/**
 * The type of an annotation that a model produces.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class AnnotationResourceMetadata {

	private String annotationType;

	public String getAnnotationType() {
		return annotationType;
	}

	public void setAnnotationType(String annotationType) {
		this.annotationType = annotationType;
	}
}
