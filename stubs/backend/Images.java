// Backend stand-in (replacement for the app's own server, which cannot be had): placeholder
// pictures. /images/<name>.png is a solid-colour PNG; colour and size come from Store.imageSpec.

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import javax.imageio.ImageIO;

final class Images {
    /** PNG bytes for "<name>.png", or null if the file name is not of that form. */
    static byte[] png(String file, Store store) {
        if (!file.matches("[A-Za-z0-9_.-]+\\.png")) return null;
        String name = file.substring(0, file.length() - 4);
        int[] spec;
        synchronized (store) { spec = store.imageSpec(name); }
        return render(spec[0], spec[1], spec[2]);
    }

    private static byte[] render(int rgb, int w, int h) {
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        int[] line = new int[w];
        java.util.Arrays.fill(line, rgb);
        for (int y = 0; y < h; y++) img.setRGB(0, y, w, 1, line, 0, w);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }
}
