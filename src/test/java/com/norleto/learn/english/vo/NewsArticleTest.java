/*
 * Checks that Jackson reads a news article JSON into NewsArticle, including a nested map of word
 * meanings.
 */
package com.norleto.learn.english.vo;

import static org.junit.Assert.assertEquals;

import com.fasterxml.jackson.databind.ObjectMapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NewsArticleTest {

    @Test
    public void readsArticleWithMeaningsAndSkipsUnknownFields() throws Exception {
        String json = "{\"id\":\"7\",\"headline\":\"Rain\",\"englishContent\":\"Heavy rain today\","
                + "\"meanings\":{\"heavy\":{\"word_meaning\":\"bhari\"}},\"extra\":1}";
        // The default ObjectMapper rejects unknown properties, so this read needs NewsArticle to
        // accept or ignore "extra".
        NewsArticle article = new ObjectMapper().readValue(json, NewsArticle.class);
        assertEquals("Rain", article.getHeadline());
        assertEquals("bhari", article.getMeanings().get("heavy").getWord_meaning());
    }
}
