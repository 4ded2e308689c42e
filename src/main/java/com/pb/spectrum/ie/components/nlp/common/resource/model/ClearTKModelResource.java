/*
 * The XML root element that describes a ClearTK model. JAXB binds it by field, so it carries the
 * model's naming, which annotator runs it, that annotator's params as a string map, the training
 * features, and the annotations it produces and depends on. Every collection except
 * trainingFeatures starts non-null, so those getters never return null until a setter replaces the
 * map; trainingFeatures stays null until it is set. configurationParams and resourceType have no
 * setter, so callers change them through the objects that the getters return.
 */
package com.pb.spectrum.ie.components.nlp.common.resource.model;

import com.pb.spectrum.ie.components.nlp.common.resource.NLPResource;
import com.pb.spectrum.ie.components.nlp.common.resource.ResourceType;
import com.pb.spectrum.ie.training.model.TrainingFeature;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Describes a ClearTK model: the annotator that runs it, its configuration params and the
 * annotations it produces and depends on.
 */
@XmlRootElement
@XmlAccessorType(XmlAccessType.FIELD)
public class ClearTKModelResource extends NLPResource {

	private String name;
	private String description;
	private String modelType;
	private String annotatorClassName;
	private List<TrainingFeature> trainingFeatures;
	/**
	 * AbstractCRFModel turns each entry into a UIMA param name and value, so keys must match the
	 * annotator's param names, such as Before and After.
	 */
	private Map<String, String> configurationParams = new HashMap<String, String>();
	private ResourceType resourceType = new ResourceType();
	private Map<String, String> dependentAnnotations = new HashMap<String, String>();

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getModelType() {
		return modelType;
	}

	public void setModelType(String modelType) {
		this.modelType = modelType;
	}

	public String getAnnotatorClassName() {
		return annotatorClassName;
	}

	public void setAnnotatorClassName(String annotatorClassName) {
		this.annotatorClassName = annotatorClassName;
	}

	public List<TrainingFeature> getTrainingFeatures() {
		return trainingFeatures;
	}

	public void setTrainingFeatures(List<TrainingFeature> trainingFeatures) {
		this.trainingFeatures = trainingFeatures;
	}

	public Map<String, String> getConfigurationParams() {
		return configurationParams;
	}

	public ResourceType getResourceType() {
		return resourceType;
	}

	public Map<String, String> getDependentAnnotations() {
		return dependentAnnotations;
	}

	public void setDependentAnnotations(Map<String, String> dependentAnnotations) {
		this.dependentAnnotations = dependentAnnotations;
	}
}
