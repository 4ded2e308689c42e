package com.pb.spectrum.ie.training.util;

import com.pb.spectrum.ie.components.nlp.common.resource.model.ClearTKModelResource;
import com.pb.spectrum.ie.training.model.ModelMetadata;
import com.pb.spectrum.ie.training.model.TrainingOptions;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;

/**
 * Helpers shared by the trainers and evaluators.
 */
public class IETrainingUtil {

	/**
	 * Creates a new temporary directory whose name starts with the prefix.
	 */
	public static File getTempDir(String prefix) throws IOException {
		return Files.createTempDirectory(prefix).toFile();
	}

	public static ModelMetadata createModelMetadata(TrainingOptions trainingOptions) {
		ModelMetadata modelMetadata = new ModelMetadata();
		modelMetadata.setModelName(trainingOptions.getModelName());
		return modelMetadata;
	}

	/**
	 * Reads a fresh copy of the default resource shipped beside this class, so callers may change
	 * it.
	 */
	public static ClearTKModelResource getDefaultNLPResource() throws JAXBException {
		return (ClearTKModelResource) JAXBContext.newInstance(ClearTKModelResource.class).createUnmarshaller()
				.unmarshal(IETrainingUtil.class.getResource("DefaultNLPResource.xml"));
	}
}
