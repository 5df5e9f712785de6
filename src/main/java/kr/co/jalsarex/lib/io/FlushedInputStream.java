package kr.co.jalsarex.lib.io;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * An InputStream whose skip() skips the whole count asked unless the stream ends first,
 * as BitmapFactory expects of the streams it decodes.
 */
public class FlushedInputStream extends FilterInputStream {

    public FlushedInputStream(InputStream in) {
        super(in);
    }

    @Override
    public long skip(long n) throws IOException {
        long skipped = 0;
        while (skipped < n) {
            long step = in.skip(n - skipped);
            if (step <= 0) {
                // skip() may stop short without the stream ending: one read tells which
                if (read() < 0)
                    break;
                step = 1;
            }
            skipped += step;
        }
        return skipped;
    }
}
