/*
 * Measures how well a trained entity model finds entities in a marked-up test file. initialize
 * stores the training options and gets a temporary directory, and it must run before
 * evaluateModel. evaluateModel counts the marked entities in the test text and strips the markers.
 * It then writes the model bytes into that directory, runs the sentence, token, optional POS and
 * subclass-supplied extractor annotators, and compares the per-text counts of extracted mentions
 * with the marked ones. The comparison yields per-entity rows, an "All" summary row, and
 * precision, recall, F1 and accuracy; cleanUp deletes the temporary directory.
 */
package com.pb.spectrum.ie.entity.evaluation;

import com.pb.spectrum.ie.components.nlp.analysis.engine.annotator.SentenceAnnotator;
import com.pb.spectrum.ie.entity.feature.generator.FeatureAbstractFactory;
import com.pb.spectrum.ie.evaluation.EntityWiseAnalysis;
import com.pb.spectrum.ie.evaluation.ModelEvaluationConfiguration;
import com.pb.spectrum.ie.evaluation.ModelEvaluationException;
import com.pb.spectrum.ie.evaluation.ModelEvaluationResults;
import com.pb.spectrum.ie.evaluation.ModelEvaluationStatistics;
import com.pb.spectrum.ie.evaluation.ModelEvaluator;
import com.pb.spectrum.ie.evaluation.NERModelEvaluationResults;
import com.pb.spectrum.ie.training.AbstractCRFModel;
import com.pb.spectrum.ie.training.model.IEModel;
import com.pb.spectrum.ie.training.model.ModelException;
import com.pb.spectrum.ie.training.model.TrainingFeature;
import com.pb.spectrum.ie.training.model.TrainingOptions;
import com.pb.spectrum.ie.training.util.IETrainingUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.FileUtils;
import org.apache.uima.UIMAException;
import org.apache.uima.analysis_engine.AnalysisEngineDescription;
import org.apache.uima.fit.factory.AggregateBuilder;
import org.apache.uima.fit.factory.JCasFactory;
import org.apache.uima.fit.factory.TypeSystemDescriptionFactory;
import org.apache.uima.fit.pipeline.SimplePipeline;
import org.apache.uima.fit.util.JCasUtil;
import org.apache.uima.jcas.JCas;
import org.apache.uima.resource.ResourceInitializationException;
import org.cleartk.ne.type.NamedEntityMention;
import org.cleartk.opennlp.tools.PosTaggerAnnotator;
import org.cleartk.token.tokenizer.TokenAnnotator;

/**
 * The Class AbstractEntityCRFModelEvaluator.
 * 
 */

public abstract class AbstractEntityCRFModelEvaluator extends AbstractCRFModel implements ModelEvaluator {

	/** The temp model dir. */
	protected File tempModelDir;

	/** The training options. */
	protected TrainingOptions trainingOptions;

	/** The feature abstract factory. */
	private FeatureAbstractFactory featureAbstractFactory;

	/**
	 * The options are kept for the marker lookup, the POS check and the subclasses' parameter
	 * lists; an IOException while getting the directory is rethrown wrapped, and tempModelDir is
	 * then not reassigned.
	 */
	@Override
	public void initialize(TrainingOptions option, String modelName) throws ModelEvaluationException {
		this.trainingOptions = option;
		try {
			tempModelDir = IETrainingUtil.getTempDir("");
		} catch (IOException e) {
			throw new ModelEvaluationException(e);
		}
	}

	/**
	 * Clean up.
	 * 
	 */
	@Override
	public void cleanUp() {
		try {
			// The null check lets cleanUp run even when initialize never got a directory;
			// forceDelete removes the directory together with its contents.
			if (tempModelDir != null)
				FileUtils.forceDelete(tempModelDir);
		} catch (IOException e) {
			// failure to delete the temp dir is ignored
		}

	}

	/**
	 * Subclasses build extractorAED and pass it here. Matching is by covered text only, so an
	 * entity found somewhere other than where it was marked still counts as a match.
	 */
	@Override
	public ModelEvaluationResults evaluateModel(ModelEvaluationConfiguration modelEvaluationConfiguration, IEModel model,
			AnalysisEngineDescription extractorAED) throws ModelEvaluationException {
		try {
			JCas jCas = JCasFactory.createJCas(TypeSystemDescriptionFactory.createTypeSystemDescription());
			// The whole test file is held in memory and read as UTF-8, as training reads it.
			String fileContents = FileUtils.readFileToString(new File(modelEvaluationConfiguration.getTestFile()), "UTF-8");
			// Handle tagged case
			String magicWord = getMagicWord(trainingOptions);
			// Counts are taken while the markers are still in the text; the next line removes
			// every marker occurrence, so the annotators see plain text and no offsets from the
			// marked text carry over.
			Map<String, Integer> entityMap = populateTaggedEntities(fileContents, magicWord);
			jCas.setDocumentText(fileContents.replace(magicWord, ""));

			AggregateBuilder aggregate = buildEntityExtractorEngine(extractorAED);

			// Written after the aggregate is assembled but before runPipeline creates the engines;
			// the subclasses hand the same directory to the extractor through its parameter list.
			writeModelInTempDir(model);

			SimplePipeline.runPipeline(jCas, aggregate.createAggregateDescription());

			// Build Evaluation Result
			return buildEvaluationResults(entityMap, jCas);
		} catch (UIMAException | IOException e) {
			throw new ModelEvaluationException(e);
		}
	}

	/**
	 * Builds the evaluation results.
	 * 
	 * @param entityMap
	 *            the entity map
	 * @param jCas
	 *            the j cas
	 * @return the model evaluation results
	 */
	private ModelEvaluationResults buildEvaluationResults(Map<String, Integer> entityMap, JCas jCas) {
		// The marked counts drive the first loop, and each marked key is removed from
		// extractedEntityMap as it is handled, so the second loop sees only extracted texts that
		// were never marked.
		Map<String, Integer> extractedEntityMap = buildExtractedEntitiesMap(jCas);

		NERModelEvaluationResults nerResults = new NERModelEvaluationResults();

		List<EntityWiseAnalysis> entityWiseAnalysisList = new ArrayList<>();
		ModelEvaluationStatistics modelEvaluationStatistics = new ModelEvaluationStatistics();

		int totalInputCount = 0, totalMatchCount = 0, totalMisMatchCount = 0, originalEntityCount, extractedEntityCount,
				difference, count;
		for (Map.Entry<String, Integer> entry : entityMap.entrySet()) {
			originalEntityCount = entry.getValue();
			extractedEntityCount = extractedEntityMap.containsKey(entry.getKey()) ? extractedEntityMap.get(entry.getKey())
					: 0;
			difference = originalEntityCount - extractedEntityCount;
			count = modelEvaluationStatistics.getTruePositive();
			// Per text, the smaller of marked and extracted counts goes to true positives and the
			// surplus to false positives or false negatives. Example: marked "Paris" 3, extracted
			// 1 gives difference 2, so TP +1 and FN +2; marked 1, extracted 3 gives difference -2,
			// so TP +1 and FP +2.
			if (difference <= 0) {
				count = count + originalEntityCount;
				modelEvaluationStatistics.setTruePositive(count);
				count = modelEvaluationStatistics.getFalsePositive() + Math.abs(difference);
				modelEvaluationStatistics.setFalsePositive(count);
			} else {
				count = count + extractedEntityCount;
				modelEvaluationStatistics.setTruePositive(count);
				count = modelEvaluationStatistics.getFalseNegative() + difference;
				modelEvaluationStatistics.setFalseNegative(count);
			}

			EntityWiseAnalysis entityWiseAnalysis = new EntityWiseAnalysis();
			entityWiseAnalysis.setEntityName(entry.getKey());
			entityWiseAnalysis.setEntityWiseTotalInput(originalEntityCount);
			entityWiseAnalysis.setMisMatch(Math.abs(originalEntityCount - extractedEntityCount));
			// The match count is the extracted count even when it exceeds the marked count, so a
			// row can show more matches than inputs.
			entityWiseAnalysis.setTotalMatchCount(extractedEntityCount);

			entityWiseAnalysisList.add(entityWiseAnalysis);
			extractedEntityMap.remove(entry.getKey());

			totalInputCount += originalEntityCount;
			totalMatchCount += extractedEntityCount;
			totalMisMatchCount += entityWiseAnalysis.getMisMatch();

		}

		// Extracted texts that were never marked get a row with zero input and zero matches, and
		// all their occurrences are added to false positives and to the mismatch total.
		for (Map.Entry<String, Integer> extractedEntry : extractedEntityMap.entrySet()) {
			extractedEntityCount = extractedEntry.getValue();

			EntityWiseAnalysis entityWiseAnalysis = new EntityWiseAnalysis();
			entityWiseAnalysis.setEntityName(extractedEntry.getKey());
			entityWiseAnalysis.setEntityWiseTotalInput(0);
			entityWiseAnalysis.setMisMatch(extractedEntityCount);
			entityWiseAnalysis.setTotalMatchCount(0);

			entityWiseAnalysisList.add(entityWiseAnalysis);
			totalMisMatchCount += entityWiseAnalysis.getMisMatch();
			int falsePositive = modelEvaluationStatistics.getFalsePositive() + extractedEntityCount;
			modelEvaluationStatistics.setFalsePositive(falsePositive);

		}

		// Whenever entityMap is non-empty, calculateAndUpdateEvaluationStatistics overwrites this
		// with the same ratio behind a zero guard; the denominator is then positive, since at
		// least one marked occurrence exists.
		double accuracy = (double) modelEvaluationStatistics.getTruePositive()
				/ (modelEvaluationStatistics.getTruePositive() + modelEvaluationStatistics.getFalsePositive() + modelEvaluationStatistics
						.getFalseNegative());
		modelEvaluationStatistics.setAccuracy(accuracy);
		// The "All" row is appended after every per-text row and sums the input, match and
		// mismatch counts over both loops.
		EntityWiseAnalysis entityWiseAnalysis = new EntityWiseAnalysis();
		entityWiseAnalysis.setEntityName("All");
		entityWiseAnalysis.setEntityWiseTotalInput(totalInputCount);
		entityWiseAnalysis.setMisMatch(totalMisMatchCount);
		entityWiseAnalysis.setTotalMatchCount(totalMatchCount);
		entityWiseAnalysisList.add(entityWiseAnalysis);

		nerResults.setEntityWiseAnalysisList(entityWiseAnalysisList);

		// With no marked entities the statistics object is never attached, so callers get only the
		// entity-wise rows.
		if (entityMap.size() > 0) {
			nerResults.setModelEvaluationStatistics(modelEvaluationStatistics);
			calculateAndUpdateEvaluationStatistics(nerResults);
		}

		return nerResults;
	}

	/**
	 * Calculate and update evaluation statistics.
	 * 
	 * @param nerResults
	 *            the ner results
	 */
	private void calculateAndUpdateEvaluationStatistics(NERModelEvaluationResults nerResults) {
		double truePositive = nerResults.getModelEvaluationStatistics().getTruePositive();
		double falsePositive = nerResults.getModelEvaluationStatistics().getFalsePositive();
		double falseNegative = nerResults.getModelEvaluationStatistics().getFalseNegative();
		double precision = 0, recall = 0, accuracy = 0, f1Measure = 0;

		// Each ratio falls back to 0 when its denominator is zero. Example: TP 4, FP 2, FN 2 gives
		// precision 4/6 ≈ 0.667, recall 0.667, F1 0.667 and accuracy 4/8 = 0.5.
		precision = (truePositive + falsePositive) > 0 ? (truePositive / (truePositive + falsePositive)) : 0;
		recall = (truePositive + falseNegative) > 0 ? (truePositive / (truePositive + falseNegative)) : 0;
		f1Measure = (precision + recall) > 0 ? ((2 * precision * recall) / (precision + recall)) : 0;
		accuracy = (truePositive + falsePositive + falseNegative) > 0 ? truePositive
				/ (truePositive + falsePositive + falseNegative) : 0;

		nerResults.getModelEvaluationStatistics().setPrecision(precision);
		nerResults.getModelEvaluationStatistics().setRecall(recall);
		nerResults.getModelEvaluationStatistics().setF1Measure(f1Measure);
		nerResults.getModelEvaluationStatistics().setAccuracy(accuracy);

	}

	/**
	 * Builds the extracted entities map.
	 * 
	 * @param jCas
	 *            the j cas
	 * @return the map
	 */
	private Map<String, Integer> buildExtractedEntitiesMap(JCas jCas) {
		// Counts NamedEntityMention annotations by covered text alone, in first-seen order, so
		// identical texts at different offsets merge into one count.
		Map<String, Integer> entityMap = new LinkedHashMap<String, Integer>();
		for (NamedEntityMention mention : JCasUtil.select(jCas, NamedEntityMention.class)) {
			String entityText = mention.getCoveredText();
			if (entityMap.containsKey(entityText)) {
				entityMap.put(entityText, entityMap.get(entityText) + 1);
			} else {
				entityMap.put(entityText, 1);
			}
		}

		return entityMap;
	}

	/**
	 * Builds the entity extractor engine.
	 * 
	 * @param extractorAED
	 *            the extractor aed
	 * @return the aggregate builder
	 * @throws ResourceInitializationException
	 *             the resource initialization exception
	 * @throws IOException
	 *             Signals that an I/O exception has occurred.
	 */
	private AggregateBuilder buildEntityExtractorEngine(AnalysisEngineDescription extractorAED)
			throws ResourceInitializationException, IOException {

		AggregateBuilder aggregate = new AggregateBuilder();

		// Sentences and tokens are added ahead of the extractor, which goes last so it runs after
		// them; POS tagging is added only when the options name a POSTagger feature.
		aggregate.add(SentenceAnnotator.getDescription());
		aggregate.add(TokenAnnotator.getDescription());
		if (posEnabled(trainingOptions)) {
			aggregate.add(PosTaggerAnnotator.getDescription());
		}

		aggregate.add(extractorAED);

		return aggregate;
	}

	private Boolean posEnabled(TrainingOptions trainingOptions) {

		Boolean isEnabled = false;
		// The feature name is compared case-insensitively; the loop stops at the first match, and
		// without one POS tagging stays off.
		for (TrainingFeature trainingFeature : trainingOptions.getTrainingFeatures()) {
			if (trainingFeature.getFeatureName().equalsIgnoreCase("POSTagger")) {
				isEnabled = true;
				break;
			}

		}
		return isEnabled;
	}

	/**
	 * Write ML model byte[] to temp dir.
	 * 
	 * @param model
	 *            the model
	 * @throws ModelEvaluationException
	 *             the model evaluation exception
	 */
	private void writeModelInTempDir(IEModel model) throws ModelEvaluationException {
		try {
			// The whole model is held as one byte array and written to model.jar in tempModelDir,
			// truncating any earlier file; a failure to read the model or to write the file
			// surfaces as ModelEvaluationException.
			byte[] modelAsByteArray = model.getModelAsByteArray();
			try (FileOutputStream fileOutputStream = new FileOutputStream(tempModelDir.getAbsoluteFile() + "/model.jar")) {
				fileOutputStream.write(modelAsByteArray);
			}
		} catch (ModelException | IOException e) {
			throw new ModelEvaluationException(e);
		}
	}

	/**
	 * Populate tagged entities.
	 * 
	 * @param inputText
	 *            the input text
	 * @param magicWord
	 *            the magic word
	 * @return the map
	 */
	private Map<String, Integer> populateTaggedEntities(String inputText, String magicWord) {
		Map<String, Integer> entityMap = new LinkedHashMap<String, Integer>();

		// Markers pair left to right: the trimmed text between an opener and the next marker is
		// one entity, and the next opener is searched for from one character past the closer's
		// start. Example with marker M: "M John M met M Bob M" yields John 1 and Bob 1. A final
		// unpaired marker stops the loop, and two adjacent markers count the empty string.
		int start = inputText.indexOf(magicWord, 0);
		int end = 0;
		int length = magicWord.length();
		while (start > -1) {
			end = inputText.indexOf(magicWord, start + length);
			if (end != -1) {
				if (end > 0) {
					String subString = inputText.substring(start + length, end).trim();
					if (entityMap.containsKey(subString)) {
						entityMap.put(subString, entityMap.get(subString) + 1);
					} else {
						entityMap.put(subString, 1);
					}
				}
			} else {
				break;
			}

			start = inputText.indexOf(magicWord, end + 1);
		}

		return entityMap;
	}

	/**
	 * Gets the magic word.
	 * 
	 * @param trainingOptions
	 *            the training options
	 * @return the magic word
	 */
	private String getMagicWord(TrainingOptions trainingOptions) {
		// A null or empty marker in the options falls back to this default, so counting and
		// stripping never use an empty marker.
		String magicWord = "ABRAKADABRA";
		if ((trainingOptions.getMagicWord() != null) && !trainingOptions.getMagicWord().isEmpty()) {
			magicWord = trainingOptions.getMagicWord();
		}
		return magicWord;
	}

	/**
	 * Gets the feature abstract factory.
	 * 
	 * @return the featureAbstractFactory
	 */
	public FeatureAbstractFactory getFeatureAbstractFactory() {
		return featureAbstractFactory;
	}

	/**
	 * Sets the feature abstract factory.
	 * 
	 * @param featureAbstractFactory
	 *            the featureAbstractFactory to set
	 */
	public void setFeatureAbstractFactory(FeatureAbstractFactory featureAbstractFactory) {
		this.featureAbstractFactory = featureAbstractFactory;
	}

}
