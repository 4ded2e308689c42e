/*
 * Command-line entry point. It picks a matching trainer and evaluator from the first argument,
 * builds TrainingOptions and the test configuration from the rest, trains, evaluates, and prints
 * one tab-separated row per entity followed by the totals. The trainer and evaluator follow their
 * interfaces' order of initialize, work, then cleanUp. The process exits with code 2 on bad usage,
 * 1 when any step throws, and 0 otherwise.
 */
package com.pb.spectrum.ie.entity;

import com.pb.spectrum.ie.entity.evaluation.AddressEvaluator;
import com.pb.spectrum.ie.entity.evaluation.CustomEntityEvaluator;
import com.pb.spectrum.ie.entity.evaluation.DateEvaluator;
import com.pb.spectrum.ie.entity.evaluation.LocationEvaluator;
import com.pb.spectrum.ie.entity.evaluation.NameEvaluator;
import com.pb.spectrum.ie.entity.evaluation.OrganizationEvaluator;
import com.pb.spectrum.ie.entity.training.AddressModelTrainer;
import com.pb.spectrum.ie.entity.training.CustomEntityModelTrainer;
import com.pb.spectrum.ie.entity.training.DateModelTrainer;
import com.pb.spectrum.ie.entity.training.LocationModelTrainer;
import com.pb.spectrum.ie.entity.training.NameModelTrainer;
import com.pb.spectrum.ie.entity.training.OrganizationModelTrainer;
import com.pb.spectrum.ie.evaluation.EntityWiseAnalysis;
import com.pb.spectrum.ie.evaluation.ModelEvaluationConfiguration;
import com.pb.spectrum.ie.evaluation.ModelEvaluationStatistics;
import com.pb.spectrum.ie.evaluation.ModelEvaluator;
import com.pb.spectrum.ie.evaluation.NERModelEvaluationResults;
import com.pb.spectrum.ie.training.model.IEModel;
import com.pb.spectrum.ie.training.model.ModelTrainer;
import com.pb.spectrum.ie.training.model.TrainingFeature;
import com.pb.spectrum.ie.training.model.TrainingOptions;

import java.util.HashMap;
import java.util.Map;

/**
 * Trains a model of one kind on a tagged file or folder, evaluates it on a tagged test file and
 * prints the results, as a caller of this library does.
 */
public class EntityModelExample {

	private static final String USAGE = "usage: <name|organization|location|date|address|custom> <training file or folder> <tagged test file> [model name] [magic word] [POSTagger|FeatureWindow:<before>:<after>...]";

	public static void main(String[] args) {
		ModelTrainer trainer;
		ModelEvaluator evaluator;
		// With fewer than three arguments, the kind becomes empty and falls to the usage branch,
		// so args[1] and args[2] are read only once three arguments are known to exist.
		String kind = args.length < 3 ? "" : args[0];
		switch (kind) {
		case "name":
			trainer = new NameModelTrainer();
			evaluator = new NameEvaluator();
			break;
		case "organization":
			trainer = new OrganizationModelTrainer();
			evaluator = new OrganizationEvaluator();
			break;
		case "location":
			trainer = new LocationModelTrainer();
			evaluator = new LocationEvaluator();
			break;
		case "date":
			trainer = new DateModelTrainer();
			evaluator = new DateEvaluator();
			break;
		case "address":
			trainer = new AddressModelTrainer();
			evaluator = new AddressEvaluator();
			break;
		case "custom":
			trainer = new CustomEntityModelTrainer();
			evaluator = new CustomEntityEvaluator();
			break;
		default:
			System.err.println(USAGE);
			System.exit(2);
			// The return lets the compiler see that trainer and evaluator are definitely assigned
			// after the switch, because it does not know that System.exit never returns.
			return;
		}
		TrainingOptions options = new TrainingOptions();
		options.setInputFilePath(args[1]);
		// Without a fourth argument, the model name is the kind with its first letter upper-cased,
		// so "date" becomes "Date".
		options.setModelName(args.length > 3 ? args[3] : kind.substring(0, 1).toUpperCase() + kind.substring(1));
		options.setMagicWord(args.length > 4 ? args[4] : null);
		// Each argument from the sixth on is a feature spec split at colons. "FeatureWindow:3:1"
		// gives the name FeatureWindow with Before 3 and After 1. "POSTagger", or any spec without
		// exactly three parts, gets an empty param map.
		for (int i = 5; i < args.length; i++) {
			String[] parts = args[i].split(":");
			TrainingFeature feature = new TrainingFeature();
			feature.setFeatureName(parts[0]);
			Map<String, String> params = new HashMap<String, String>();
			if (parts.length == 3) {
				params.put("Before", parts[1]);
				params.put("After", parts[2]);
			}
			feature.setFeatureParams(params);
			options.getTrainingFeatures().add(feature);
		}
		ModelEvaluationConfiguration configuration = new ModelEvaluationConfiguration();
		configuration.setTestFile(args[2]);
		boolean failed = false;
		try {
			trainer.initialize(options);
			IEModel model = trainer.trainModel();
			evaluator.initialize(options, options.getModelName());
			NERModelEvaluationResults results = (NERModelEvaluationResults) evaluator.evaluateModel(configuration, model);
			System.out.println("entity\ttotal input\tmatched\tmismatch");
			for (EntityWiseAnalysis row : results.getEntityWiseAnalysisList()) {
				System.out.println(row.getEntityName() + "\t" + row.getEntityWiseTotalInput() + "\t"
						+ row.getTotalMatchCount() + "\t" + row.getMisMatch());
			}
			ModelEvaluationStatistics statistics = results.getModelEvaluationStatistics();
			if (statistics == null) {
				System.out.println("The test file tags no entity: no statistics.");
			} else {
				System.out.printf("true positives %d, false positives %d, false negatives %d%n",
						statistics.getTruePositive(), statistics.getFalsePositive(), statistics.getFalseNegative());
				System.out.printf("precision %.3f, recall %.3f, F1 %.3f, accuracy %.3f%n", statistics.getPrecision(),
						statistics.getRecall(), statistics.getF1Measure(), statistics.getAccuracy());
			}
		} catch (Exception e) {
			// Only the exception's message is printed, and it may be null.
			System.err.println(e.getMessage());
			failed = true;
		} finally {
			// cleanUp runs even when initialize or training threw, so both objects may be cleaned
			// up from a partial state.
			trainer.cleanUp();
			evaluator.cleanUp();
		}
		if (failed) {
			System.exit(1);
		}
	}
}
