package com.pb.spectrum.ie.evaluation;

import com.pb.spectrum.ie.training.model.IEModel;
import com.pb.spectrum.ie.training.model.TrainingOptions;

import org.apache.uima.analysis_engine.AnalysisEngineDescription;

/**
 * Evaluates a model on a tagged test file. Call initialize first, then evaluateModel, then cleanUp.
 */
public interface ModelEvaluator {

	void initialize(TrainingOptions option, String modelName) throws ModelEvaluationException;

	ModelEvaluationResults evaluateModel(ModelEvaluationConfiguration modelEvaluationConfiguration, IEModel model)
			throws ModelEvaluationException;

	ModelEvaluationResults evaluateModel(ModelEvaluationConfiguration modelEvaluationConfiguration, IEModel model,
			AnalysisEngineDescription extractorAED) throws ModelEvaluationException;

	void cleanUp();
}
