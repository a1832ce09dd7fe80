/*
 * Loads the emoji catalogue and checks the manager's current set, its input items and its
 * sections. It then turns text with 【name】 tags into ExpressionSpan spans. The second test parses
 * the catalogue again into both ExpressionManager singletons using the root tag as a section
 * marker. It expects each manager to receive its two sections exactly once, then restores the
 * original singletons.
 */
package app.expression;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.text.SpannableString;

import app.expression.config.ExpressionConfigLoader;
import app.expression.config.ExpressionParser;
import app.expression.input2.ExpressionSpanner;
import app.expression.span.ExpressionSpan;
import app.framework.FrameworkConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The emoji catalogue (assets expressions/ae_expression_config.xml) is read at start and
 * 【name】 tags in text become image spans.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ExpressionCatalogueTest {

    @Test
    public void catalogueLoadsAndTagsBecomeImages() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        FrameworkConfig.getInstance().setApplication(app);
        // The catalogue must be loaded before ExpressionManager is queried, or there is no current
        // set.
        ExpressionConfigLoader.getInstance().ensureLoaded(app);

        assertNotNull(ExpressionManager.getInstance().getCurrent());
        // The catalogue is expected to give 8 input items across 2 sections.
        assertEquals(8, ExpressionManager.getInstance().getInputItems().size());
        assertEquals(2, ExpressionManager.getInstance().getItemCount());

        String pattern = ExpressionManager.getInstance().getCurrent().getPattern();
        // Only 【微笑】 is in the catalogue, so 【未知】 stays plain text and exactly one span is made.
        SpannableString text = ExpressionSpanner.parseExpressions(app, "你好【微笑】和【未知】", pattern);
        ExpressionSpan[] spans = text.getSpans(0, text.length(), ExpressionSpan.class);
        assertEquals(1, spans.length);
        assertEquals("【微笑】", spans[0].getKey());
    }

    @Test
    public void catalogueReadWithTheSectionsTagHandsOverEachSectionOnce() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        FrameworkConfig.getInstance().setApplication(application);
        // The loaded singletons are kept and put back in finally, so later tests still see the
        // catalogue loaded above.
        ExpressionManager kept = ExpressionManager.instance;
        app.chat.expression.ExpressionManager keptTwin = app.chat.expression.ExpressionManager.instance;
        try {
            // With both instances cleared, the counts below reflect only this parse.
            ExpressionManager.instance = null;
            app.chat.expression.ExpressionManager.instance = null;
            // the root <Expressions> ends with the tag too, after both sections were handed over
            new ExpressionParser().parseWithTags(application, "expressions/ae_expression_config.xml", new String[]{"Expressions"});
            new expression.config.ExpressionParser().parseFiltered(application, "expressions/expression_config.xml", new String[]{"Expressions"});
            assertEquals(2, ExpressionManager.getInstance().getItemCount());
            assertEquals(2, app.chat.expression.ExpressionManager.getInstance().getItemCount());
        } finally {
            ExpressionManager.instance = kept;
            app.chat.expression.ExpressionManager.instance = keptTwin;
        }
    }
}
