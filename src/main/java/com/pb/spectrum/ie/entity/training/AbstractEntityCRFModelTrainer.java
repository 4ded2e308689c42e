/*
 * Trains a CRF entity model with ClearTK on UIMA and wraps the result with metadata. initialize
 * must run first: it stores the options, creates a temp model directory and builds metadata whose
 * NLP resource records the subclass's annotator class, the training parameters and any POS
 * dependency. trainModel reads the input, runs a fixed pipeline that ends in the caller's trainer
 * engine (built by subclasses with the model directory as a parameter), has ClearTK Train produce
 * model.jar in that directory and returns its bytes. cleanUp deletes the directory.
 */
package com.pb.spectrum.ie.entity.training;

import com.pb.spectrum.ie.components.nlp.analysis.engine.annotator.SentenceAnnotator;
import com.pb.spectrum.ie.components.nlp.common.resource.AnnotationResource;
import com.pb.spectrum.ie.components.nlp.common.resource.NLPResource;
import com.pb.spectrum.ie.components.nlp.common.resource.model.ClearTKModelResource;
import com.pb.spectrum.ie.entity.training.corpusreader.MagicWordGoldAnnotator;
import com.pb.spectrum.ie.entity.training.corpusreader.MyUriToDocumentTextAnnotator;
import com.pb.spectrum.ie.training.AbstractCRFModel;
import com.pb.spectrum.ie.training.model.IEModel;
import com.pb.spectrum.ie.training.model.ModelMetadata;
import com.pb.spectrum.ie.training.model.ModelTrainer;
import com.pb.spectrum.ie.training.model.TrainModelException;
import com.pb.spectrum.ie.training.model.TrainingFeature;
import com.pb.spectrum.ie.training.model.TrainingOptions;
import com.pb.spectrum.ie.training.util.IETrainingUtil;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.bind.JAXBException;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.filefilter.IOFileFilter;
import org.apache.uima.UIMAException;
import org.apache.uima.analysis_engine.AnalysisEngineDescription;
import org.apache.uima.collection.CollectionReaderDescription;
import org.apache.uima.fit.factory.AggregateBuilder;
import org.apache.uima.fit.pipeline.SimplePipeline;
import org.cleartk.ml.jar.Train;
import org.cleartk.opennlp.tools.PosTaggerAnnotator;
import org.cleartk.token.tokenizer.TokenAnnotator;
import org.cleartk.util.cr.UriCollectionReader;

/**
 * Subclasses supply the annotator class and a no-argument trainModel that builds the trainer
 * engine and then calls trainModel(trainerAED, entityType).
 */
public abstract class AbstractEntityCRFModelTrainer  extends AbstractCRFModel implements  ModelTrainer {

	/**
	 * Temp directory named from the model name. Train.main reads training data from it and writes
	 * model.jar there, and cleanUp deletes it.
	 */
	protected File modelDirectory;
	protected TrainingOptions trainingOptions;
	/**
	 * Null until initialize succeeds, so getModel and checkTrainingPrerequisites treat null as
	 * "not initialized". Every model returned by trainModel shares this instance.
	 */
	private ModelMetadata modelMetadata;
	
	/**
	 * Fully qualified class name of the annotator that runs the trained model; it is stored in the
	 * NLP resource.
	 */
	public abstract String getAnnotatorClassName();
	
	/**
	 * Wraps failures in TrainModelException. If getTempDir succeeds but a later step throws,
	 * modelDirectory is set while modelMetadata stays null.
	 */
	public void initialize(TrainingOptions trainingOptions) throws TrainModelException {
		// Assign this first: getModelNLPResource reads this field through getTrainingParamsMap.
		this.trainingOptions = trainingOptions;
		try {
			modelDirectory = IETrainingUtil.getTempDir(trainingOptions.getModelName());
			modelMetadata = IETrainingUtil.createModelMetadata(trainingOptions);
			modelMetadata.setNlpResource(getModelNLPResource(trainingOptions));
		} catch (IOException | JAXBException e) {
			throw new TrainModelException(e);
		}
	}
	
	/**
	 * Builds a model from bytes the caller already holds, such as a stored model.jar. It reuses
	 * the NLP resource of the initialized metadata under the given model name.
	 */
	public  IEModel getModel(String modelName, byte[] modelAsByteArray) throws TrainModelException {
		if(modelMetadata == null) {
			throw new TrainModelException("Trainer not initialized");
		}
		// The new model gets its own metadata, so models already returned keep their names.
		ModelMetadata metadata = IETrainingUtil.createModelMetadata(trainingOptions);
		metadata.setModelName(modelName);
		metadata.setNlpResource(modelMetadata.getNlpResource());
		return new NamedEntityModel(modelAsByteArray,metadata);
	}
	
	/**
	 * Has no initialization check of its own: it uses trainingOptions and modelDirectory directly,
	 * so the subclasses call checkTrainingPrerequisites first.
	 */
	public  IEModel trainModel(AnalysisEngineDescription trainerAED,String entityType) throws TrainModelException {
		File trainingFolder = new File(trainingOptions.getInputFilePath());
		String magicWord = getMagicWord(trainingOptions);
		AggregateBuilder aggregate = new AggregateBuilder();
		try {
			CollectionReaderDescription reader;
			// A directory contributes only files whose names end in ".txt" (case-sensitive). Any
			// other path is read as one file, whatever its extension.
			if (trainingFolder.isDirectory()) {
				reader = UriCollectionReader.getDescriptionFromDirectory(trainingFolder, MascTextFileFilter.class, null);
			} else {
				ArrayList<File> fileList = new ArrayList<File>();
				fileList.add(trainingFolder);
				reader = UriCollectionReader.getDescriptionFromFiles(fileList);
			}
			// Order matters. Text is loaded and the magic-word gold annotations are marked before
			// sentences and tokens are found. The POS tagger needs tokens, and the trainer engine
			// is added last so it sees every annotation made before it.
			aggregate.add(MyUriToDocumentTextAnnotator.getDescription(magicWord));
			aggregate.add(MagicWordGoldAnnotator.getDescription(magicWord, entityType));
			aggregate.add(SentenceAnnotator.getDescription());
			aggregate.add(TokenAnnotator.getDescription());
			if(posEnabled(trainingOptions)) {
				aggregate.add(PosTaggerAnnotator.getDescription());
			}
			aggregate.add(trainerAED);
			SimplePipeline.runPipeline( reader, aggregate.createAggregateDescription());
		} catch (IOException e) {
			throw new TrainModelException(e);
		} catch (UIMAException e) {
			// When the UIMA exception has a cause, the cause's message becomes the message of the
			// thrown exception.
			if(e.getCause() != null) {
				throw new TrainModelException(e.getCause().getMessage(),e);
			}
			throw new TrainModelException(e);
		} 
		try {
			// Trains on the data the pipeline left in modelDirectory and packages the result as
			// model.jar in the same directory, which is read next.
			Train.main(modelDirectory);
		} catch (Exception e) {
			throw new TrainModelException(e);
		}
		File modelFile = new File(modelDirectory, "model.jar");
		byte[] modelByteArray = null;
		try {
			modelByteArray = Files.readAllBytes(modelFile.toPath());
		} catch (IOException e) {
			throw new TrainModelException(e);
		}
		// Unlike getModel, this returns the shared modelMetadata, so the model name comes from the
		// training options.
		return new NamedEntityModel(modelByteArray,modelMetadata);	
	}
	
	/**
	 * Does nothing when no directory was set. Delete failures are ignored, so the directory may
	 * remain on disk.
	 */
	public void cleanUp() {
		try {
			if(modelDirectory != null) {
				FileUtils.forceDelete(modelDirectory);
			}
		} catch (IOException e) {
			// suppress
		}
	}
	
	private String getMagicWord(TrainingOptions trainingOptions) {
		// Used when the option is null or empty. Note that getTrainingParamsMap records the raw
		// option, not this default.
		String magicWord = "ABRAKADABRA";  
		if(trainingOptions.getMagicWord() != null && !trainingOptions.getMagicWord().isEmpty()) {
			magicWord = trainingOptions.getMagicWord();
		}
		return magicWord;
	}
	
	/**
	 * Selects training files by name suffix only, in both overloads.
	 */
	public static class MascTextFileFilter implements IOFileFilter {
		public boolean accept(File file) {
			return file.getPath().endsWith(".txt");
		}

		public boolean accept(File dir, String name) {
			return name.endsWith(".txt");
		}
	}
	
	/**
	 * Returns an empty map when the options or the language are null, and adds MagicWord and
	 * Algorithm only when a language is set. Only the first feature named FeatureWindow (in any
	 * case) contributes Before and After, and then the method returns; a missing key stores null.
	 * Example: language "en", algorithm "CRF", no magic word and FeatureWindow {Before=2, After=3}
	 * give {Language=en, Algorithm=CRF, Before=2, After=3}.
	 */
	private HashMap<String, String> getTrainingParamsMap() {
		HashMap<String, String> paramMap = new HashMap<String, String>(0);
		if(trainingOptions != null && trainingOptions.getLanguage() != null) {
			if(trainingOptions.getLanguage() !=null) {
				paramMap.put("Language", trainingOptions.getLanguage());
			}
			if(trainingOptions.getMagicWord() !=null) {
				paramMap.put("MagicWord", trainingOptions.getMagicWord());
			}
			if(trainingOptions.getAlgorithm() !=null) {
				paramMap.put("Algorithm", trainingOptions.getAlgorithm());
			}
			if(trainingOptions.getTrainingFeatures() != null && !trainingOptions.getTrainingFeatures().isEmpty()) {
			for(TrainingFeature trainingFeature : trainingOptions.getTrainingFeatures()) {
					if(trainingFeature.getFeatureName().equalsIgnoreCase("FeatureWindow")) {
						paramMap.put("Before",trainingFeature.getFeatureParams().get("Before"));
						paramMap.put("After",trainingFeature.getFeatureParams().get("After"));
						return paramMap;
					}
				}
			}
		}
		return paramMap;	
	}
	
	/**
	 * Starts from the default ClearTK resource and overlays the option values. putAll replaces any
	 * default configuration parameter that has the same key.
	 */
	public NLPResource getModelNLPResource(TrainingOptions trainingOptions) throws JAXBException {
		ClearTKModelResource modelAEResource = IETrainingUtil.getDefaultNLPResource();
		modelAEResource.setName(trainingOptions.getModelName());
		modelAEResource.setDescription(trainingOptions.getModelDescription());
		modelAEResource.setModelType(trainingOptions.getModelType());
		modelAEResource.setAnnotatorClassName(getAnnotatorClassName());
		modelAEResource.setTrainingFeatures(trainingOptions.getTrainingFeatures());
		modelAEResource.getConfigurationParams().putAll(getTrainingParamsMap());
		List<AnnotationResource> annotations = modelAEResource.getResourceType().getAnnotations();
		// Each annotation's name and type become the model name, which matches the entity type
		// that the subclasses pass to the gold annotator.
		for(AnnotationResource annotation : annotations) {
			annotation.setAnnotation(trainingOptions.getModelName());
			annotation.setAnnotationType(trainingOptions.getModelName());
		}
		// Declares the POS annotation as a dependency whenever the model was trained with POS
		// tags.
		if(posEnabled(trainingOptions)) {
			Map<String, String> values = modelAEResource.getDependentAnnotations();
			values.put("opennlp.uima.POS", "opennlp.uima.POSType");
			modelAEResource.setDependentAnnotations(values);
		}
		return modelAEResource;
	}
	
	/**
	 * Checks only that initialize completed. The input path and the options are not validated
	 * here.
	 */
	public void checkTrainingPrerequisites() throws TrainModelException {
		if(modelMetadata == null) {
			throw new TrainModelException("Trainer not initialized");
		}
		
	}
	
	/**
	 * Matches "POSTagger" case-insensitively and stops at the first match. It expects a non-null
	 * feature list and non-null feature names.
	 */
	private Boolean posEnabled(TrainingOptions trainingOptions) {
		Boolean isEnabled = false;
		for(TrainingFeature trainingFeature : trainingOptions.getTrainingFeatures()) {
			if(trainingFeature.getFeatureName().equalsIgnoreCase("POSTagger")) {
				isEnabled = true;
				break;
			}
		}
		return isEnabled;
	}
}
