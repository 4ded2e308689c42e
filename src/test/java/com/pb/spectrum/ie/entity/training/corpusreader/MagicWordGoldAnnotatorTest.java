/*
 * Runs the URI text reader and the gold annotator on a file marked with a magic word that contains
 * regex characters, then checks the stripped document text, the mentions and that the file was
 * closed.
 */
package com.pb.spectrum.ie.entity.training.corpusreader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.apache.uima.fit.factory.JCasFactory;
import org.apache.uima.fit.pipeline.SimplePipeline;
import org.apache.uima.fit.util.JCasUtil;
import org.apache.uima.jcas.JCas;
import org.cleartk.ne.type.NamedEntityMention;
import org.cleartk.util.ViewUriUtil;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The gold mentions fit the text with every magic word removed, even one with regex characters,
 * and the file read is closed again.
 */
public class MagicWordGoldAnnotatorTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void marksTaggedEntitiesOnStrippedTextAndDropsUnclosedMarker() throws Exception {
		File file = folder.newFile("tagged.txt");
		// Two closed pairs mark Zoë Lee and Bob; the last marker before Carl has no partner and
		// must yield no mention.
		Files.write(file.toPath(), "*ENT* Zoë Lee *ENT* met *ENT*Bob*ENT* and *ENT* Carl.".getBytes(StandardCharsets.UTF_8));
		JCas jCas = JCasFactory.createJCas();
		ViewUriUtil.setURI(jCas, file.toURI());
		SimplePipeline.runPipeline(jCas, MyUriToDocumentTextAnnotator.getDescription("*ENT*"),
				MagicWordGoldAnnotator.getDescription("*ENT*", "Name"));
		// On Linux, /proc/self/fd lists the process's open descriptors; none may resolve to the
		// tagged file once the pipeline ends.
		for (File descriptor : new File("/proc/self/fd").listFiles()) {
			assertNotEquals(file.getCanonicalPath(), descriptor.getCanonicalPath());
		}

		assertEquals(" Zoë Lee  met Bob and  Carl.", jCas.getDocumentText());
		List<String> mentions = new ArrayList<String>();
		for (NamedEntityMention mention : JCasUtil.select(jCas, NamedEntityMention.class)) {
			assertEquals("Name", mention.getMentionType());
			// Trimmed so that spaces left where markers were removed do not affect the comparison.
			mentions.add(mention.getCoveredText().trim());
		}
		assertEquals(2, mentions.size());
		assertEquals("Zoë Lee", mentions.get(0));
		assertEquals("Bob", mentions.get(1));
	}
}
