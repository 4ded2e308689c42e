/*
 * Mutable holder of a job's settings, passed to a trainer's initialize and, together with the
 * model name, to an evaluator's initialize. Only the feature list starts non-null; every string
 * stays null until it is set, and the magic word is left null when the command line omits it.
 */
package com.pb.spectrum.ie.training.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Options of a training or evaluation job. The model name doubles as the entity type.
 */
public class TrainingOptions {

	private String modelName;
	private String modelDescription;
	private String modelType;
	private String language;
	private String magicWord;
	private String algorithm;
	private String inputFilePath;
	/**
	 * There is no setter, so callers add to the list that the getter returns. AbstractCRFModel
	 * takes Before and After only from the first entry named FeatureWindow, matched ignoring case.
	 */
	private List<TrainingFeature> trainingFeatures = new ArrayList<TrainingFeature>();

	public String getModelName() {
		return modelName;
	}

	public void setModelName(String modelName) {
		this.modelName = modelName;
	}

	public String getModelDescription() {
		return modelDescription;
	}

	public void setModelDescription(String modelDescription) {
		this.modelDescription = modelDescription;
	}

	public String getModelType() {
		return modelType;
	}

	public void setModelType(String modelType) {
		this.modelType = modelType;
	}

	public String getLanguage() {
		return language;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public String getMagicWord() {
		return magicWord;
	}

	public void setMagicWord(String magicWord) {
		this.magicWord = magicWord;
	}

	public String getAlgorithm() {
		return algorithm;
	}

	public void setAlgorithm(String algorithm) {
		this.algorithm = algorithm;
	}

	public String getInputFilePath() {
		return inputFilePath;
	}

	public void setInputFilePath(String inputFilePath) {
		this.inputFilePath = inputFilePath;
	}

	public List<TrainingFeature> getTrainingFeatures() {
		return trainingFeatures;
	}
}
