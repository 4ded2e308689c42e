/*
 * Trains an entity model that PostalAddressAnnotator runs. trainModel checks that initialize ran,
 * builds that annotator's engine description from the parameters ConvertMapToParamList derives
 * from the options and the model directory, and hands it to the shared training pipeline.
 * getAnnotatorClassName names the same class for the NLP resource.
 */
package com.pb.spectrum.ie.entity.training;

import com.pb.spectrum.ie.components.nlp.analysis.engine.annotator.address.PostalAddressAnnotator;
import com.pb.spectrum.ie.training.model.IEModel;
import com.pb.spectrum.ie.training.model.TrainModelException;

import java.util.List;

import javax.xml.bind.JAXBException;

import org.apache.uima.analysis_engine.AnalysisEngineDescription;
import org.apache.uima.fit.factory.AnalysisEngineFactory;
import org.apache.uima.resource.ResourceInitializationException;

public class AddressModelTrainer  extends  AbstractEntityCRFModelTrainer{
	
	public IEModel trainModel() throws TrainModelException {
		checkTrainingPrerequisites();
		AnalysisEngineDescription trainerAED = null;
		try {
		List<Object> paramList = ConvertMapToParamList(trainingOptions, true,modelDirectory);
			trainerAED = AnalysisEngineFactory.createEngineDescription(
					PostalAddressAnnotator.class,
					paramList.toArray());
		} catch (ResourceInitializationException | JAXBException e) {
			throw new TrainModelException(e);
		}
		// The model name doubles as the entity type, tying the gold annotations to the annotation
		// names set in the NLP resource.
		return super.trainModel(trainerAED, trainingOptions.getModelName());
	}

	@Override
	public String getAnnotatorClassName() {
		return PostalAddressAnnotator.class.getName();
	}

}
