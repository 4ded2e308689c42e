/*
 * Evaluates a custom token entity model by wrapping CustomTokenEntityAnnotator in an engine
 * description and delegating to the shared evaluation. It reads trainingOptions and tempModelDir,
 * so initialize has to run first.
 */
package com.pb.spectrum.ie.entity.evaluation;

import com.pb.spectrum.ie.components.nlp.analysis.engine.annotator.CustomTokenEntityAnnotator;
import com.pb.spectrum.ie.evaluation.ModelEvaluationConfiguration;
import com.pb.spectrum.ie.evaluation.ModelEvaluationException;
import com.pb.spectrum.ie.evaluation.ModelEvaluationResults;
import com.pb.spectrum.ie.evaluation.ModelEvaluator;
import com.pb.spectrum.ie.training.model.IEModel;

import java.util.List;

import javax.xml.bind.JAXBException;

import org.apache.uima.analysis_engine.AnalysisEngineDescription;
import org.apache.uima.fit.factory.AnalysisEngineFactory;
import org.apache.uima.resource.ResourceInitializationException;

/**
 * Evaluator for custom token entities.
 * 
 */
public class CustomEntityEvaluator extends AbstractEntityCRFModelEvaluator implements ModelEvaluator {

	@Override
	public ModelEvaluationResults evaluateModel(ModelEvaluationConfiguration modelEvaluationConfiguration, IEModel model)
			throws ModelEvaluationException {
		AnalysisEngineDescription extractorAED;
		try {
			// The inherited ConvertMapToParamList turns the training options and model directory
			// into parameters; JAXB and resource initialization failures become
			// ModelEvaluationException.
			List<Object> paramList = ConvertMapToParamList(trainingOptions, false, tempModelDir);
			extractorAED = AnalysisEngineFactory.createEngineDescription(CustomTokenEntityAnnotator.class,
					paramList.toArray());
		} catch (ResourceInitializationException | JAXBException e) {
			throw new ModelEvaluationException(e);
		}
		// Scoring, model writing and pipeline execution all happen in the base class, which writes
		// the model into the directory named here before the pipeline runs.
		return super.evaluateModel(modelEvaluationConfiguration, model, extractorAED);
	}
}
