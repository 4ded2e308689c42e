/*
 * JAXB reads and writes this list as repeated annotation elements. The list starts empty and has
 * no setter, so callers add entries through the list that the getter returns.
 */
package com.pb.spectrum.ie.components.nlp.common.resource;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;

/**
 * The annotations that a resource produces.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class ResourceType {

	@XmlElement(name = "annotation")
	private List<AnnotationResource> annotations = new ArrayList<AnnotationResource>();

	public List<AnnotationResource> getAnnotations() {
		return annotations;
	}
}
