/*
 * Trains one name model once for the whole class from a temporary folder, then checks the training
 * data, the NLP resource the features produce, evaluation on tagged, untagged and absent test
 * files, model reloading and an uninitialized trainer. Setup must run in this order: fill the
 * options, initialize and run the trainer, read its training data from the model directory, and
 * only then initialize the evaluator with the same options. All tests share the static trainer,
 * evaluator and model, so none may change the model in a way another test would see.
 */
package com.pb.spectrum.ie.entity.training;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.pb.spectrum.ie.components.nlp.common.resource.model.ClearTKModelResource;
import com.pb.spectrum.ie.entity.evaluation.NameEvaluator;
import com.pb.spectrum.ie.evaluation.EntityWiseAnalysis;
import com.pb.spectrum.ie.evaluation.ModelEvaluationConfiguration;
import com.pb.spectrum.ie.evaluation.ModelEvaluationException;
import com.pb.spectrum.ie.evaluation.NERModelEvaluationResults;
import com.pb.spectrum.ie.training.model.TrainModelException;
import com.pb.spectrum.ie.training.model.TrainingFeature;
import com.pb.spectrum.ie.training.model.TrainingOptions;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The options and checks that the train and evaluate jobs rest on, with one name model trained
 * from a folder with the "postagger" and "FeatureWindow" features.
 */
public class EntityModelRulesTest {

	/**
	 * Class-level rule, so the folder lasts as long as the static model trained from it.
	 */
	@ClassRule
	public static TemporaryFolder folder = new TemporaryFolder();

	private static TrainingOptions options = new TrainingOptions();
	private static NameModelTrainer trainer = new NameModelTrainer();
	private static NameEvaluator evaluator = new NameEvaluator();
	/**
	 * Set only by train; every test reads this one instance.
	 */
	private static NamedEntityModel model;
	private static String trainingData;

	@BeforeClass
	public static void train() throws Exception {
		File input = folder.newFolder("input");
		Files.copy(Paths.get("src/test/resources/names-train.txt"), new File(input, "train.txt").toPath());
		// Upper-case extension; folderInputReadsOnlyTxtFiles expects its unique word Zyzzyva never
		// to reach the training data.
		Files.write(new File(input, "skipped.TXT").toPath(), "ABRAKADABRA Quentin Zyzzyva ABRAKADABRA left.".getBytes());
		options.setModelName("Name");
		options.setLanguage("en");
		options.setInputFilePath(input.getPath());
		TrainingFeature pos = new TrainingFeature();
		pos.setFeatureName("postagger");
		TrainingFeature window = new TrainingFeature();
		window.setFeatureName("FeatureWindow");
		Map<String, String> params = new HashMap<String, String>();
		// A window of one token on each side; the tests expect these two values in the resource
		// parameters and no second-position preceding feature.
		params.put("Before", "1");
		params.put("After", "1");
		window.setFeatureParams(params);
		options.getTrainingFeatures().add(pos);
		options.getTrainingFeatures().add(window);
		trainer.initialize(options);
		model = (NamedEntityModel) trainer.trainModel();
		// Read now, while the trainer's model directory exists, because cleanUp runs only after
		// all tests.
		trainingData = new String(Files.readAllBytes(new File(trainer.modelDirectory, "training-data.malletcrf").toPath()),
				StandardCharsets.UTF_8);
		// The evaluator gets the training options and the entity name Name, which matches the
		// model name set above.
		evaluator.initialize(options, "Name");
	}

	@AfterClass
	public static void cleanUp() {
		trainer.cleanUp();
		evaluator.cleanUp();
	}

	@Test
	public void folderInputReadsOnlyTxtFiles() {
		assertTrue(trainingData.contains("Smith"));
		assertFalse(trainingData.contains("Zyzzyva"));
	}

	@Test
	public void posTaggerAndFeatureWindowReachResourceAndFeatures() throws Exception {
		// The cast holds only if the trained model's metadata carries a ClearTK resource.
		ClearTKModelResource resource = (ClearTKModelResource) model.getModelMetaData().getNlpResource();
		// The postagger feature must register the POS annotation it depends on.
		assertEquals("opennlp.uima.POSType", resource.getDependentAnnotations().get("opennlp.uima.POS"));
		assertEquals("1", resource.getConfigurationParams().get("Before"));
		assertEquals("1", resource.getConfigurationParams().get("After"));
		// One training row: POS tag NNP, one preceding and one following token feature (the next
		// token being Smith) and the B-Name label.
		assertTrue(trainingData.contains("TypePath(Pos)_NNP Preceding_0_1_0_OOB1 Following_0_1_0_Smith B-Name"));
		assertFalse(trainingData.contains("Preceding_0_2"));

		ModelEvaluationConfiguration configuration = new ModelEvaluationConfiguration();
		configuration.setTestFile("src/test/resources/names-test.txt");
		// Evaluation against the tagged test file must find at least one true positive.
		NERModelEvaluationResults results = (NERModelEvaluationResults) evaluator.evaluateModel(configuration, model);
		assertTrue(results.getModelEvaluationStatistics().getTruePositive() > 0);
	}

	@Test
	public void untaggedTestFileGivesRowsButNoStatistics() throws Exception {
		File untagged = folder.newFile("untagged.txt");
		String text = new String(Files.readAllBytes(Paths.get("src/test/resources/names-test.txt")), StandardCharsets.UTF_8);
		// Removing every ABRAKADABRA marker leaves the same text with no gold entities.
		Files.write(untagged.toPath(), text.replace("ABRAKADABRA", "").getBytes(StandardCharsets.UTF_8));
		ModelEvaluationConfiguration configuration = new ModelEvaluationConfiguration();
		configuration.setTestFile(untagged.getPath());
		NERModelEvaluationResults results = (NERModelEvaluationResults) evaluator.evaluateModel(configuration, model);
		List<EntityWiseAnalysis> rows = results.getEntityWiseAnalysisList();
		assertTrue(rows.size() > 1);
		// With no tags, the first row counts zero inputs, the last row is the All summary, and no
		// statistics are computed.
		assertEquals(0, rows.get(0).getEntityWiseTotalInput());
		assertEquals("All", rows.get(rows.size() - 1).getEntityName());
		assertNull(results.getModelEvaluationStatistics());
	}

	/**
	 * Pointing at a file never created in the temporary folder must raise
	 * ModelEvaluationException.
	 */
	@Test(expected = ModelEvaluationException.class)
	public void missingTestFileFailsEvaluation() throws Exception {
		ModelEvaluationConfiguration configuration = new ModelEvaluationConfiguration();
		configuration.setTestFile(new File(folder.getRoot(), "missing.txt").getPath());
		evaluator.evaluateModel(configuration, model);
	}

	@Test
	public void getModelKeepsEarlierModelsNames() throws Exception {
		byte[] bytes = model.getModelAsByteArray();
		NamedEntityModel other = (NamedEntityModel) trainer.getModel("Other", bytes);
		assertEquals("Other", other.getModelName());
		// assertEquals on arrays compares references, so the reloaded model must hold the very
		// array passed in, and the first model keeps its own name.
		assertEquals(bytes, other.getModelAsByteArray());
		assertEquals("Name", model.getModelName());
	}

	@Test
	public void uninitializedTrainerFails() {
		// A trainer never given initialize must reject both training and loading with the same
		// message, even for an empty byte array.
		NameModelTrainer uninitialized = new NameModelTrainer();
		try {
			uninitialized.trainModel();
			fail();
		} catch (TrainModelException e) {
			assertEquals("Trainer not initialized", e.getMessage());
		}
		try {
			uninitialized.getModel("Name", new byte[0]);
			fail();
		} catch (TrainModelException e) {
			assertEquals("Trainer not initialized", e.getMessage());
		}
	}
}
