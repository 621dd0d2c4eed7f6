package com.yt.subscribercount;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.BooleanSupplier;

import stubs.YouTubeApiStub;

/**
 * One stand-in API for the whole run, started before any test reads Config, with channel data
 * that the tests write.
 */
final class StubApi {

    private static final Path DATA;

    static {
        try {
            DATA = Files.createTempFile("channels", ".tsv");
            System.setProperty("youtube.root.url", new YouTubeApiStub(0, DATA).rootUrl());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private StubApi() {
    }

    /** Replaces the stand-in's channels: id, title, description, subscribers, views, videos. */
    static void channels(String... lines) throws IOException {
        StringBuilder data = new StringBuilder();
        for (String line : lines) {
            data.append(line.replace('|', '\t')).append('\n');
        }
        Files.writeString(DATA, data);
    }

    /** Takes the data file away, so that the stand-in drops the next request unanswered. */
    static void breakData() throws IOException {
        Files.deleteIfExists(DATA);
    }

    /** Runs the main looper until the condition holds, for at most 10 seconds. */
    static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        if (!condition.getAsBoolean()) {
            fail("condition not met in time");
        }
    }
}
