/*
 * Unit tests for ResumeParseObject.parseResume on small HTML fragments. The first mr_up_main
 * element gives the file name from its first child and the time from its second. A page with no
 * such element, with only one child, or with an empty name yields no upload and a null name.
 */
package com.apkfuns.lagou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.apkfuns.lagou.model.ResumeParseObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ResumeParseObjectTest {

    @Test
    public void readsNameAndTimeOfTheFirstUploadBlock() {
        // There are two upload blocks, and only the first is read.
        ResumeParseObject o = ResumeParseObject.parseResume("<div class='mr_up_main'><span>cv.pdf</span><span>2026-12-01</span></div>"
                + "<div class='mr_up_main'><span>other.doc</span><span>2020-01-01</span></div>");
        assertTrue(o.hasUpload);
        assertEquals("cv.pdf", o.resumeName);
        assertEquals("2026-12-01", o.updateTime);
    }

    @Test
    public void noBlockOneChildOrAnEmptyNameMeanNoUpload() {
        // Each page breaks one condition, and the page text is the assertion message so that a
        // failure names its case.
        for (String page : new String[]{"<div class='resume'><span>cv.pdf</span><span>t</span></div>",
                "<div class='mr_up_main'><span>cv.pdf</span></div>",
                "<div class='mr_up_main'><span></span><span>2026-12-01</span></div>"}) {
            ResumeParseObject o = ResumeParseObject.parseResume(page);
            assertFalse(page, o.hasUpload);
            assertNull(page, o.resumeName);
        }
    }
}
