/*
 * Evaluates a postal address model by building a PostalAddressAnnotator description and passing it
 * to the shared evaluation in AbstractEntityCRFModelEvaluator. initialize must have set
 * trainingOptions and tempModelDir first, since both feed the annotator's parameters.
 */
package com.pb.spectrum.ie.entity.evaluation;

import com.pb.spectrum.ie.components.nlp.analysis.engine.annotator.address.PostalAddressAnnotator;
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
 * Evaluator for postal address entities.
 * 
 */
public class AddressEvaluator extends AbstractEntityCRFModelEvaluator implements ModelEvaluator {

	@Override
	public ModelEvaluationResults evaluateModel(ModelEvaluationConfiguration modelEvaluationConfiguration, IEModel model)
			throws ModelEvaluationException {
		AnalysisEngineDescription extractorAED;
		try {
			// Parameters come from the inherited ConvertMapToParamList with the training options
			// and the temporary model directory; a JAXBException or a failure to create the
			// description is rethrown as ModelEvaluationException.
			List<Object> paramList = ConvertMapToParamList(trainingOptions, false, tempModelDir);
			extractorAED = AnalysisEngineFactory.createEngineDescription(PostalAddressAnnotator.class,
					paramList.toArray());
		} catch (ResourceInitializationException | JAXBException e) {
			throw new ModelEvaluationException(e);
		}
		// The base evaluation writes the model into tempModelDir and runs the pipeline, so the
		// description names the directory before the model file is written there.
		return super.evaluateModel(modelEvaluationConfiguration, model, extractorAED);
	}
}
