package com.pb.spectrum.ie.entity.training.corpusreader;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.apache.uima.analysis_engine.AnalysisEngineDescription;
import org.apache.uima.analysis_engine.AnalysisEngineProcessException;
import org.apache.uima.fit.component.JCasAnnotator_ImplBase;
import org.apache.uima.fit.descriptor.ConfigurationParameter;
import org.apache.uima.fit.factory.AnalysisEngineFactory;
import org.apache.uima.jcas.JCas;
import org.apache.uima.resource.ResourceInitializationException;
import org.cleartk.ne.type.NamedEntityMention;
import org.cleartk.util.ViewUriUtil;

/**
 * Marks gold mentions between pairs of magic words. Offsets only fit a document text from which
 * every magic word was removed, as MyUriToDocumentTextAnnotator produces.
 */
public class MagicWordGoldAnnotator extends JCasAnnotator_ImplBase {

	public static final String MAGIC_WORD = "magicWord";

	@ConfigurationParameter(name = MAGIC_WORD, mandatory = false, description = "provides magic word for training", defaultValue ="ABRAKADABRA")
	protected String magicWord;
	
	public static final String ENTITY_NAME = "";

	@ConfigurationParameter(name = ENTITY_NAME, mandatory = true, description = "Name of entity")
	protected String entityName;
	

	/**
	 * Creates a description of this annotator.
	 * 
	 * @param magicWord
	 * @param entityName
	 * @return
	 * @throws ResourceInitializationException
	 */
	public static AnalysisEngineDescription getDescription(final String magicWord, final String entityName)
			throws ResourceInitializationException {
		return AnalysisEngineFactory.createEngineDescription(
				MagicWordGoldAnnotator.class, 
					MAGIC_WORD,
					magicWord,
					ENTITY_NAME,
					entityName);
	}

	/**
	 * Adds a <code>NamedEntityMention</code> of the configured entity type for each text
	 * enclosed by a pair of magic words in the document file.
	 */
	@Override
	public void process(final JCas jCas) throws AnalysisEngineProcessException {

		final File textFile = new File(ViewUriUtil.getURI(jCas));

		String content = "";
		
		try {
			Charset charset = Charset.forName("UTF-8");
			content = new String(Files.readAllBytes( textFile.toPath() ), charset);
			
		} catch (IOException e) {
			throw new AnalysisEngineProcessException(e);
		}
		
		int endIndex;
		int startIndex = 0;

		List<NamedEntityMention> mentions = new ArrayList<NamedEntityMention>();
		
		startIndex = content.indexOf(magicWord, startIndex);
		
		int magicWordCount = 0;
		int magicLen = magicWord.length();
		
		while( startIndex > -1 ) {
			
			// magicWordCount counts the magic words passed so far. It rises once for the opening word
			// and once for the closing word of each pair.
			magicWordCount++;
			
			endIndex = content.indexOf(magicWord, startIndex + magicLen );
			
			
			// With "XX" in "aXXbcXXd", the opening word is at 1 and the closing word at 5, so the
			// mention spans 1 to 3, which is "bc" in "abcd".
			if(endIndex > 0) {
				
				// offsets refer to the text with all preceding magic words removed
				NamedEntityMention mention = new NamedEntityMention(jCas, startIndex - (magicWordCount-1) * magicLen, endIndex - magicLen * magicWordCount);
				mentions.add(mention);
				
				magicWordCount++;
			} else {
				// An opening magic word with no closing partner yields no mention and ends the
				// scan.
				break;
			}
		
			// Searching from past the closing word keeps pairs from overlapping.
			startIndex = content.indexOf(magicWord, endIndex + magicLen );
			
		}
		
		
		for(NamedEntityMention entry: mentions) {
			entry.setMentionType(entityName);
			entry.addToIndexes();

		}
	}
}
