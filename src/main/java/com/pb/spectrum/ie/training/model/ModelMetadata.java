package com.pb.spectrum.ie.training.model;

import com.pb.spectrum.ie.components.nlp.common.resource.NLPResource;

/**
 * Name of a model and the NLP resource that describes how to run it.
 */
public class ModelMetadata {

	private String modelName;
	private NLPResource nlpResource;

	public String getModelName() {
		return modelName;
	}

	public void setModelName(String modelName) {
		this.modelName = modelName;
	}

	public NLPResource getNlpResource() {
		return nlpResource;
	}

	public void setNlpResource(NLPResource nlpResource) {
		this.nlpResource = nlpResource;
	}
}
