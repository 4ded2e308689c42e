/*
 * Reads the document named by the CAS view URI as UTF-8, removes every occurrence of the
 * configured magic word, and stores the result as the plain-text document. getDescription builds
 * the engine description carrying the magic word, and process then needs a view URI already set on
 * each CAS.
 */
package com.pb.spectrum.ie.entity.training.corpusreader;

import com.google.common.io.CharStreams;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URL;
import java.nio.charset.Charset;

import org.apache.uima.analysis_engine.AnalysisEngineDescription;
import org.apache.uima.analysis_engine.AnalysisEngineProcessException;
import org.apache.uima.fit.component.JCasAnnotator_ImplBase;
import org.apache.uima.fit.descriptor.ConfigurationParameter;
import org.apache.uima.fit.factory.AnalysisEngineFactory;
import org.apache.uima.jcas.JCas;
import org.apache.uima.resource.ResourceInitializationException;
import org.cleartk.util.ViewUriUtil;

public class MyUriToDocumentTextAnnotator extends JCasAnnotator_ImplBase {

	public static final String MAGIC_WORD = "magicWord";

	/**
	 * Being mandatory, an engine built without this value fails at initialization.
	 */
	@ConfigurationParameter(name = MAGIC_WORD, mandatory = true, description = "provides magic word for training")
	protected String magicWord;

	/**
	 * Creates a description of this annotator.
	 * 
	 * @param magicWord
	 * @return
	 * @throws ResourceInitializationException
	 */
	public static AnalysisEngineDescription getDescription(final String magicWord)
			throws ResourceInitializationException {
		return AnalysisEngineFactory.createEngineDescription(
				MyUriToDocumentTextAnnotator.class, 
					MAGIC_WORD,
					magicWord);
	}

	/**
	 * Reads the document from the view URI and sets it as the document text
	 * with all magic words removed.
	 */
	@Override
	public void process(final JCas jCas) throws AnalysisEngineProcessException {

		final URI uri = ViewUriUtil.getURI(jCas);

		try {

			final URL url = uri.toURL();
			final Charset charset = Charset.forName("UTF-8");
			// The reader is closed even if reading fails.
			try (InputStreamReader reader = new InputStreamReader(url.openStream(), charset)) {
				String content = CharStreams.toString(reader);
				// The magic word is removed literally, as MagicWordGoldAnnotator finds it.
				content = content.replace(magicWord, "");
				// For magic word "MW", the text "a MWBobMW b" is stored as "a Bob b", so later
				// annotators see only the marked span's plain text.
				jCas.setSofaDataString(content, "text/plain");
			}

		} catch (MalformedURLException e) {
			// Both failure kinds are wrapped so the pipeline reports a processing error.
			throw new AnalysisEngineProcessException(e);
		} catch (IOException e) {
			throw new AnalysisEngineProcessException(e);
		}
	}
}
