package com.pb.spectrum.ie.training;

import com.pb.spectrum.ie.training.model.TrainingFeature;
import com.pb.spectrum.ie.training.model.TrainingOptions;
import com.pb.spectrum.ie.training.util.IETrainingUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.xml.bind.JAXBException;

import org.cleartk.ml.CleartkSequenceAnnotator;
import org.cleartk.ml.jar.DefaultSequenceDataWriterFactory;
import org.cleartk.ml.jar.DirectoryDataWriterFactory;
import org.cleartk.ml.jar.GenericJarClassifierFactory;
import org.cleartk.ml.mallet.MalletCrfStringOutcomeDataWriter;

/**
 * Base of the CRF trainers and evaluators: builds the params of the entity annotator.
 */
public abstract class AbstractCRFModel {

	/**
	 * Returns alternating param names and values: the default configuration params, with "Before"
	 * and "After" from the first "FeatureWindow" feature where given, then ClearTK's params. When
	 * training, the annotator writes CRF training data into directory; otherwise it classifies
	 * with directory/model.jar.
	 */
	protected List<Object> ConvertMapToParamList(TrainingOptions trainingOptions, boolean isTraining, File directory)
			throws JAXBException {
		Map<String, String> paramMap = IETrainingUtil.getDefaultNLPResource().getConfigurationParams();
		for (TrainingFeature trainingFeature : trainingOptions.getTrainingFeatures()) {
			if (trainingFeature.getFeatureName().equalsIgnoreCase("FeatureWindow")) {
				for (String key : new String[] { "Before", "After" }) {
					if (trainingFeature.getFeatureParams().get(key) != null) {
						paramMap.put(key, trainingFeature.getFeatureParams().get(key));
					}
				}
				break;
			}
		}
		List<Object> paramList = new ArrayList<Object>();
		for (Map.Entry<String, String> entry : paramMap.entrySet()) {
			paramList.add(entry.getKey());
			paramList.add(entry.getValue());
		}
		paramList.add(CleartkSequenceAnnotator.PARAM_IS_TRAINING);
		paramList.add(isTraining);
		if (isTraining) {
			paramList.add(DirectoryDataWriterFactory.PARAM_OUTPUT_DIRECTORY);
			paramList.add(directory.getPath());
			paramList.add(DefaultSequenceDataWriterFactory.PARAM_DATA_WRITER_CLASS_NAME);
			paramList.add(MalletCrfStringOutcomeDataWriter.class.getName());
		} else {
			paramList.add(GenericJarClassifierFactory.PARAM_CLASSIFIER_JAR_PATH);
			paramList.add(new File(directory, "model.jar").getPath());
		}
		return paramList;
	}
}
