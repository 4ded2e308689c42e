/*
 * Groups each sentence's tokens into one sequence, extracts a feature list per token, and then
 * either writes B-/I-/O training instances from the gold mentions or adds mentions from the
 * classifier's outcomes. initialize builds the extractors and the chunking once from the Before
 * and After params, and process reuses them for every sentence, so initialize must run before
 * process. A token's features come from its covered text through the lower-case, capital-type and
 * numeric-type functions, from its pos feature, and from the covered text of nearby tokens within
 * the same sentence.
 */
package com.pb.spectrum.ie.components.nlp.analysis.engine.annotator;

import java.util.ArrayList;
import java.util.List;

import org.apache.uima.UimaContext;
import org.apache.uima.analysis_engine.AnalysisEngineProcessException;
import org.apache.uima.fit.descriptor.ConfigurationParameter;
import org.apache.uima.fit.util.JCasUtil;
import org.apache.uima.jcas.JCas;
import org.apache.uima.resource.ResourceInitializationException;
import org.cleartk.ml.CleartkSequenceAnnotator;
import org.cleartk.ml.Feature;
import org.cleartk.ml.Instances;
import org.cleartk.ml.chunking.BioChunking;
import org.cleartk.ml.feature.extractor.CleartkExtractor;
import org.cleartk.ml.feature.extractor.CleartkExtractor.Following;
import org.cleartk.ml.feature.extractor.CleartkExtractor.Preceding;
import org.cleartk.ml.feature.extractor.CoveredTextExtractor;
import org.cleartk.ml.feature.extractor.TypePathExtractor;
import org.cleartk.ml.feature.function.CapitalTypeFeatureFunction;
import org.cleartk.ml.feature.function.FeatureFunctionExtractor;
import org.cleartk.ml.feature.function.LowerCaseFeatureFunction;
import org.cleartk.ml.feature.function.NumericTypeFeatureFunction;
import org.cleartk.ne.type.NamedEntityMention;
import org.cleartk.token.type.Sentence;
import org.cleartk.token.type.Token;

/**
 * CRF entity tagger. Each sentence's tokens are one sequence with B-/I-/O outcomes: when training,
 * the gold <code>NamedEntityMention</code>s become outcomes for the data writer; otherwise the
 * classified outcomes become mentions, typed as in training.
 */
public class CustomTokenEntityAnnotator extends CleartkSequenceAnnotator<String> {

	/**
	 * Before and After arrive as strings and are parsed with Integer.parseInt in initialize, so a
	 * value that is not a whole number, such as "two", makes initialize throw
	 * NumberFormatException.
	 */
	public static final String PARAM_BEFORE = "Before";

	@ConfigurationParameter(name = PARAM_BEFORE, mandatory = false, description = "tokens before each token used as features", defaultValue = "2")
	protected String before;

	public static final String PARAM_AFTER = "After";

	@ConfigurationParameter(name = PARAM_AFTER, mandatory = false, description = "tokens after each token used as features", defaultValue = "2")
	protected String after;

	private FeatureFunctionExtractor<Token> tokenFeatureExtractor;

	private TypePathExtractor<Token> posFeatureExtractor;

	/**
	 * With Before 2 and After 2, a token in the middle of a sentence gets the covered text of two
	 * tokens on each side; extractWithin bounds the window by the sentence, so the window does not
	 * reach into the next sentence.
	 */
	private CleartkExtractor<Token, Token> contextFeatureExtractor;

	/**
	 * Converts between per-token outcomes and NamedEntityMention spans, using each mention's
	 * mentionType feature as the label in both directions.
	 */
	private BioChunking<Token, NamedEntityMention> chunking;

	@Override
	public void initialize(UimaContext context) throws ResourceInitializationException {
		// super.initialize sets isTraining and prepares either dataWriter or classifier, which
		// process uses; the extractors below must be built after it.
		super.initialize(context);
		tokenFeatureExtractor = new FeatureFunctionExtractor<Token>(new CoveredTextExtractor<Token>(),
				new LowerCaseFeatureFunction(), new CapitalTypeFeatureFunction(), new NumericTypeFeatureFunction());
		posFeatureExtractor = new TypePathExtractor<Token>(Token.class, "pos");
		contextFeatureExtractor = new CleartkExtractor<Token, Token>(Token.class, new CoveredTextExtractor<Token>(),
				new Preceding(Integer.parseInt(before)), new Following(Integer.parseInt(after)));
		chunking = new BioChunking<Token, NamedEntityMention>(Token.class, NamedEntityMention.class, "mentionType");
	}

	@Override
	public void process(JCas jCas) throws AnalysisEngineProcessException {
		for (Sentence sentence : JCasUtil.select(jCas, Sentence.class)) {
			// Tokens come back in document order, so index i in featureLists, in the outcomes and
			// in the classified outcomes refers to the same token.
			List<Token> tokens = JCasUtil.selectCovered(jCas, Token.class, sentence);
			List<List<Feature>> featureLists = new ArrayList<List<Feature>>();
			for (Token token : tokens) {
				List<Feature> features = new ArrayList<Feature>();
				features.addAll(tokenFeatureExtractor.extract(jCas, token));
				features.addAll(posFeatureExtractor.extract(jCas, token));
				features.addAll(contextFeatureExtractor.extractWithin(jCas, token, sentence));
				featureLists.add(features);
			}
			if (isTraining()) {
				// Gold mentions include the spaces around the entity, so one may begin before the
				// sentence: take those that overlap it.
				List<NamedEntityMention> mentions = new ArrayList<NamedEntityMention>();
				for (NamedEntityMention mention : JCasUtil.select(jCas, NamedEntityMention.class)) {
					// Keeps a mention only if it overlaps the sentence. For a sentence spanning 10
					// to 40, a mention spanning 8 to 15 is kept because 8 < 40 and 15 > 10. A
					// mention spanning 40 to 50 is dropped because 40 < 40 fails, so spans that
					// only touch the sentence's end do not count.
					if (mention.getBegin() < sentence.getEnd() && mention.getEnd() > sentence.getBegin()) {
						mentions.add(mention);
					}
				}
				List<String> outcomes = chunking.createOutcomes(jCas, tokens, mentions);
				// Instances.toInstances pairs outcomes with feature lists by index, so both lists
				// need one entry per token.
				dataWriter.write(Instances.toInstances(outcomes, featureLists));
			} else {
				// classify returns one outcome per feature list, and createChunks turns each run
				// of B/I outcomes into a mention in the CAS.
				chunking.createChunks(jCas, tokens, classifier.classify(featureLists));
			}
		}
	}
}
