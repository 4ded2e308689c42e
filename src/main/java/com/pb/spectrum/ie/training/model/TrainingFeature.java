package com.pb.spectrum.ie.training.model;

import java.util.Map;

/**
 * A named training feature, such as "POSTagger" or "FeatureWindow", with its params.
 */
public class TrainingFeature {

	private String featureName;
	private Map<String, String> featureParams;

	public String getFeatureName() {
		return featureName;
	}

	public void setFeatureName(String featureName) {
		this.featureName = featureName;
	}

	public Map<String, String> getFeatureParams() {
		return featureParams;
	}

	public void setFeatureParams(Map<String, String> featureParams) {
		this.featureParams = featureParams;
	}
}
