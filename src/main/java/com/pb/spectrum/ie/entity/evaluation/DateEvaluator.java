/*
 * Evaluates a date model by configuring DateAnnotator as the extractor and delegating the marker
 * counting, pipeline run and scoring to AbstractEntityCRFModelEvaluator. It depends on initialize
 * for trainingOptions and tempModelDir.
 */
package com.pb.spectrum.ie.entity.evaluation;

import com.pb.spectrum.ie.components.nlp.analysis.engine.annotator.date.DateAnnotator;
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
 * The Class DateEvaluator.
 */
public class DateEvaluator extends AbstractEntityCRFModelEvaluator implements ModelEvaluator {

	/**
	 * Evaluate.
	 * @throws ModelEvaluationException */
	@Override
	public ModelEvaluationResults evaluateModel(ModelEvaluationConfiguration modelEvaluationConfiguration, IEModel model) throws ModelEvaluationException {

		AnalysisEngineDescription extractorAED;
		try {

			// Annotator parameters come from the training options and the temporary model
			// directory through the inherited ConvertMapToParamList; its JAXBException is wrapped
			// like a description failure.
			List<Object> paramList = ConvertMapToParamList(trainingOptions, false, tempModelDir);
			extractorAED = AnalysisEngineFactory.createEngineDescription(DateAnnotator.class, paramList.toArray());
		} catch (ResourceInitializationException | JAXBException e) {
			throw new ModelEvaluationException(e);
		}

		// The base method writes model.jar into the directory passed above, then runs the pipeline
		// and compares the extracted dates with the marked ones.
		return super.evaluateModel(modelEvaluationConfiguration, model, extractorAED);

	}

}
