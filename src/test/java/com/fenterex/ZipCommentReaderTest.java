package com.fenterex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ZipCommentReaderTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private File zip(String comment) throws Exception {
        File file = tmp.newFile();
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(file))) {
            out.putNextEntry(new ZipEntry("classes.dex"));
            out.write(new byte[]{1, 2, 3});
            out.closeEntry();
            if (comment != null) out.setComment(comment);
        }
        return file;
    }

    @Test
    public void readsTheCommentOfAZipAndNoneWithoutOne() throws Exception {
        assertEquals("{\"channel\":\"c1\"}", ZipCommentReader.readComment(zip("{\"channel\":\"c1\"}")));
        assertEquals("", ZipCommentReader.readComment(zip(null)));
        File notZip = tmp.newFile();
        Files.write(notZip.toPath(), new byte[64]);
        assertThrows(ResourceException.class, () -> ZipCommentReader.readComment(notZip));
    }
}
