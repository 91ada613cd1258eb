package host;

import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Sample clips for tests: minimal mp4 files, and their durations for Robolectric's MediaPlayer. */
public final class Clips {
    private static final int[] UNITY = {0x10000, 0, 0, 0, 0x10000, 0, 0, 0, 0x40000000};

    private Clips() {
    }

    /** Writes dir/name: ftyp, then moov holding mvhd (timescale 1000) and one trak with a tkhd. */
    public static File mp4(File dir, String name, int durationMs, int width, int height) throws IOException {
        ByteArrayOutputStream mvhd = new ByteArrayOutputStream();
        DataOutputStream m = new DataOutputStream(mvhd);
        m.writeInt(0);                     // version 0, flags
        m.writeInt(0);                     // creation time
        m.writeInt(0);                     // modification time
        m.writeInt(1000);                  // timescale
        m.writeInt(durationMs);
        m.writeInt(0x10000);               // rate 1.0
        m.writeShort(0x100);               // volume 1.0
        m.write(new byte[10]);             // reserved
        for (int v : UNITY) m.writeInt(v);
        m.write(new byte[24]);             // pre_defined
        m.writeInt(2);                     // next track id
        ByteArrayOutputStream tkhd = new ByteArrayOutputStream();
        DataOutputStream t = new DataOutputStream(tkhd);
        t.writeInt(3);                     // version 0, flags enabled | in movie
        t.writeInt(0);
        t.writeInt(0);
        t.writeInt(1);                     // track id
        t.writeInt(0);                     // reserved
        t.writeInt(durationMs);
        t.write(new byte[16]);             // reserved, layer, alternate group, volume, reserved
        for (int v : UNITY) t.writeInt(v);
        t.writeInt(width << 16);           // 16.16 fixed point
        t.writeInt(height << 16);
        byte[] moov = box("moov", box("mvhd", mvhd.toByteArray()), box("trak", box("tkhd", tkhd.toByteArray())));
        byte[] ftyp = box("ftyp", "isom\0\0\u0002\0isommp41".getBytes("ISO-8859-1"));
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(ftyp);
            out.write(moov);
        }
        return file;
    }

    /** Gives Robolectric's MediaPlayer each file's duration, as read from its header. */
    public static void giveDurations(File... files) {
        for (File file : files) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getAbsolutePath()),
                    new ShadowMediaPlayer.MediaInfo(MediaStoreProvider.durationOf(file), 0));
        }
    }

    private static byte[] box(String type, byte[]... parts) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        int size = 8;
        for (byte[] part : parts) size += part.length;
        out.writeInt(size);
        out.writeBytes(type);
        for (byte[] part : parts) out.write(part);
        return bytes.toByteArray();
    }
}
