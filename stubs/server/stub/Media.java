package stub;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Generated media bytes: placeholder images, silent MP3 audio, a fake update package; the tutorial video from a file. */
final class Media {
    private static final Map<String, byte[]> PNGS = new ConcurrentHashMap<>();

    /** MPEG-1 Layer III, 32 kbit/s, 32 kHz, mono, no CRC: 144 bytes a frame, 1152 samples (36 ms). */
    private static final byte[] FRAME_HEADER = {(byte) 0xFF, (byte) 0xFB, (byte) 0x18, (byte) 0xC4};
    private static final int FRAME_LENGTH = 144 * 32000 / 32000;

    private Media() {}

    /** Silent frames: the header, then zeroed side info (17 bytes for mono) and main data. */
    static byte[] silentMp3(int frames) {
        byte[] out = new byte[frames * FRAME_LENGTH];
        for (int f = 0; f < frames; f++) System.arraycopy(FRAME_HEADER, 0, out, f * FRAME_LENGTH, FRAME_HEADER.length);
        return out;
    }

    /** A small PNG whose colour is derived from the path, so different images look different. */
    static byte[] png(String path) {
        return PNGS.computeIfAbsent(path, p -> {
            BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
            Color color = Color.getHSBColor((p.hashCode() & 0xFFFF) / 65535f, 0.45f, 0.9f);
            for (int y = 0; y < 64; y++)
                for (int x = 0; x < 64; x++) img.setRGB(x, y, (x / 16 + y / 16) % 2 == 0 ? color.getRGB() : color.darker().getRGB());
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try {
                ImageIO.write(img, "png", out);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            return out.toByteArray();
        });
    }

    /** The video served for each tutorial: tutorial.mp4 beside this folder, a two-second clip of one shape. */
    static byte[] tutorialVideo() {
        try {
            return Files.readAllBytes(Path.of("stubs/server/tutorial.mp4"));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The bytes served as the update package of that version (checkCode is their MD5). */
    static byte[] apk(String version) {
        return ("stand-in update package " + version).getBytes(StandardCharsets.UTF_8);
    }
}
