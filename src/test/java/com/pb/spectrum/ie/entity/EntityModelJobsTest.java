/*
 * Runs one train-and-evaluate cycle per entity kind under JUnit's Parameterized runner. Each row
 * supplies a model name, a trainer, its evaluator, and the annotator class that the trained
 * model's resource must name. The test trains on the same sample files for every kind, then checks
 * the model jar, the metadata and resource, the per-entity rows, and that the stored measures
 * agree with the stored counts. cleanUp runs on both objects in finally, even when an assertion
 * fails.
 */
package com.pb.spectrum.ie.entity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.pb.spectrum.ie.components.nlp.analysis.engine.annotator.CustomTokenEntityAnnotator;
import com.pb.spectrum.ie.components.nlp.analysis.engine.annotator.address.PostalAddressAnnotator;
import com.pb.spectrum.ie.components.nlp.analysis.engine.annotator.date.DateAnnotator;
import com.pb.spectrum.ie.components.nlp.analysis.engine.annotator.location.LocationAnnotator;
import com.pb.spectrum.ie.components.nlp.analysis.engine.annotator.name.NameAnnotator;
import com.pb.spectrum.ie.components.nlp.analysis.engine.annotator.organization.CompanyAnnotator;
import com.pb.spectrum.ie.components.nlp.common.resource.AnnotationResource;
import com.pb.spectrum.ie.components.nlp.common.resource.model.ClearTKModelResource;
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
import com.pb.spectrum.ie.entity.training.NamedEntityModel;
import com.pb.spectrum.ie.entity.training.OrganizationModelTrainer;
import com.pb.spectrum.ie.evaluation.EntityWiseAnalysis;
import com.pb.spectrum.ie.evaluation.ModelEvaluationConfiguration;
import com.pb.spectrum.ie.evaluation.ModelEvaluationStatistics;
import com.pb.spectrum.ie.evaluation.ModelEvaluator;
import com.pb.spectrum.ie.evaluation.NERModelEvaluationResults;
import com.pb.spectrum.ie.training.model.ModelTrainer;
import com.pb.spectrum.ie.training.model.TrainingOptions;

import java.io.ByteArrayInputStream;
import java.util.Arrays;
import java.util.List;
import java.util.jar.JarInputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.Parameterized;
import org.junit.runners.Parameterized.Parameters;

/**
 * Trains a model of each kind on the sample data and evaluates it, as a caller does.
 */
@RunWith(Parameterized.class)
public class EntityModelJobsTest {

	/**
	 * "{0}" labels each run by its model name, for example trainsAndEvaluates[Date].
	 */
	@Parameters(name = "{0}")
	public static List<Object[]> kinds() {
		// The Custom row expects the base CustomTokenEntityAnnotator itself rather than a
		// subclass.
		return Arrays.asList(new Object[][] {
				{ "Name", new NameModelTrainer(), new NameEvaluator(), NameAnnotator.class },
				{ "Organization", new OrganizationModelTrainer(), new OrganizationEvaluator(), CompanyAnnotator.class },
				{ "Location", new LocationModelTrainer(), new LocationEvaluator(), LocationAnnotator.class },
				{ "Date", new DateModelTrainer(), new DateEvaluator(), DateAnnotator.class },
				{ "Address", new AddressModelTrainer(), new AddressEvaluator(), PostalAddressAnnotator.class },
				{ "Custom", new CustomEntityModelTrainer(), new CustomEntityEvaluator(), CustomTokenEntityAnnotator.class } });
	}

	private final String modelName;
	private final ModelTrainer trainer;
	private final ModelEvaluator evaluator;
	private final Class<?> annotatorClass;

	public EntityModelJobsTest(String modelName, ModelTrainer trainer, ModelEvaluator evaluator, Class<?> annotatorClass) {
		this.modelName = modelName;
		this.trainer = trainer;
		this.evaluator = evaluator;
		this.annotatorClass = annotatorClass;
	}

	@Test
	public void trainsAndEvaluates() throws Exception {
		TrainingOptions options = new TrainingOptions();
		options.setModelName(modelName);
		// All rows share these two files; only the model name differs from row to row.
		options.setInputFilePath("src/test/resources/names-train.txt");
		ModelEvaluationConfiguration configuration = new ModelEvaluationConfiguration();
		configuration.setTestFile("src/test/resources/names-test.txt");
		try {
			trainer.initialize(options);
			// The cast is needed because getModelName and getModelMetaData are not on IEModel.
			NamedEntityModel model = (NamedEntityModel) trainer.trainModel();
			evaluator.initialize(options, modelName);
			NERModelEvaluationResults results = (NERModelEvaluationResults) evaluator.evaluateModel(configuration, model);

			// JarInputStream.getManifest returns null for a jar without a manifest, so the model's
			// bytes must form a jar that has one.
			assertNotNull(new JarInputStream(new ByteArrayInputStream(model.getModelAsByteArray())).getManifest());
			assertEquals(modelName, model.getModelName());
			ClearTKModelResource resource = (ClearTKModelResource) model.getModelMetaData().getNlpResource();
			assertEquals(annotatorClass.getName(), resource.getAnnotatorClassName());
			assertEquals(modelName, resource.getName());
			// This loop passes vacuously when the resource lists no annotations.
			for (AnnotationResource annotation : resource.getResourceType().getAnnotations()) {
				assertEquals(modelName, annotation.getAnnotation());
				assertEquals(modelName, annotation.getAnnotationType());
			}

			List<EntityWiseAnalysis> rows = results.getEntityWiseAnalysisList();
			// The summary row named "All" must come last.
			assertEquals("All", rows.get(rows.size() - 1).getEntityName());
			// Requires a row whose entity name is exactly "Zoë Müller", so its accented letters
			// must pass through training and evaluation unchanged.
			assertTrue(rows.stream().anyMatch(row -> row.getEntityName().equals("Zoë Müller")));
			ModelEvaluationStatistics statistics = results.getModelEvaluationStatistics();
			// Widening the counts to double keeps the divisions below from being integer
			// divisions, and asserting tp > 0 keeps every denominator non-zero.
			double tp = statistics.getTruePositive(), fp = statistics.getFalsePositive(), fn = statistics.getFalseNegative();
			assertTrue(tp > 0);
			// The 1e-9 tolerance allows only rounding differences; for tp 6 and fp 2, precision is
			// 0.75.
			assertEquals(tp / (tp + fp), statistics.getPrecision(), 1e-9);
			assertEquals(tp / (tp + fn), statistics.getRecall(), 1e-9);
			// For tp 6, fp 2 and fn 4, recall is 0.6 and F1 is 12/18, about 0.667.
			assertEquals(2 * tp / (2 * tp + fp + fn), statistics.getF1Measure(), 1e-9);
			// This accuracy leaves out true negatives: tp 6, fp 2 and fn 4 give 6/12 = 0.5.
			assertEquals(tp / (tp + fp + fn), statistics.getAccuracy(), 1e-9);
		} finally {
			trainer.cleanUp();
			evaluator.cleanUp();
		}
	}
}
