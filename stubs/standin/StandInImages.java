// Part of the stand-in server (see StandInServer): images and weather-animation zips, drawn in code.
package standin;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Random;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

final class StandInImages {
    private static final int FRAMES = 12, SIZE = 256;

    /** A two-colour vertical gradient whose hues come from the seed, with a soft diagonal light. */
    static byte[] gradient(String seed, int w, int h, boolean png) throws IOException {
        BufferedImage image = new BufferedImage(w, h, png ? BufferedImage.TYPE_INT_ARGB : BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        float hue = Math.floorMod(seed.hashCode(), 360) / 360f;
        g.setPaint(new GradientPaint(0, 0, Color.getHSBColor(hue, 0.7f, 0.95f), 0, h, Color.getHSBColor(hue + 0.15f, 0.8f, 0.35f)));
        g.fillRect(0, 0, w, h);
        g.setPaint(new GradientPaint(0, 0, new Color(255, 255, 255, 90), w, h / 2f, new Color(255, 255, 255, 0)));
        g.fillRect(0, 0, w, h);
        g.dispose();
        return encode(image, png ? "png" : "jpg");
    }

    /** A zip of FRAMES looping PNG frames (frame_00.png ...) for one weather animation name. */
    static byte[] animation(String name) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            for (int f = 0; f < FRAMES; f++) {
                zip.putNextEntry(new ZipEntry(String.format("frame_%02d.png", f)));
                zip.write(encode(frame(name, f), "png"));
                zip.closeEntry();
            }
        }
        return out.toByteArray();
    }

    private static BufferedImage frame(String name, int f) {
        BufferedImage image = new BufferedImage(SIZE, SIZE, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        Random random = new Random(name.hashCode());
        float step = (float) SIZE / FRAMES;
        switch (name) {
            case "sun": {
                g.setColor(new Color(255, 214, 90, 200));
                g.fill(new Ellipse2D.Float(SIZE * 0.3f, SIZE * 0.3f, SIZE * 0.4f, SIZE * 0.4f));
                g.setStroke(new BasicStroke(6));
                for (int r = 0; r < 8; r++) {
                    double a = 2 * Math.PI * r / 8 + 2 * Math.PI * f / FRAMES / 8;
                    g.draw(new Line2D.Double(SIZE / 2.0 + Math.cos(a) * SIZE * 0.27, SIZE / 2.0 + Math.sin(a) * SIZE * 0.27,
                            SIZE / 2.0 + Math.cos(a) * SIZE * 0.42, SIZE / 2.0 + Math.sin(a) * SIZE * 0.42));
                }
                break;
            }
            case "cloud":
            case "atmosphere": {
                boolean fog = name.equals("atmosphere");
                for (int i = 0; i < 6; i++) {
                    float x = (random.nextFloat() + f / (float) FRAMES) * SIZE * 1.5f % (SIZE * 1.5f) - SIZE * 0.5f;
                    float y = random.nextFloat() * SIZE * 0.8f;
                    g.setColor(new Color(255, 255, 255, fog ? 50 : 110));
                    g.fill(new Ellipse2D.Float(x, y, SIZE * (fog ? 0.9f : 0.5f), SIZE * (fog ? 0.12f : 0.25f)));
                }
                break;
            }
            default: {
                // rain, drizzle, thunderstorm and snow: particles falling one loop of SIZE per cycle
                boolean snow = name.equals("snow"), drizzle = name.equals("drizzle");
                int count = snow ? 40 : drizzle ? 30 : 60;
                g.setStroke(new BasicStroke(drizzle ? 1.5f : 2.5f));
                for (int i = 0; i < count; i++) {
                    float x = random.nextFloat() * SIZE;
                    float y = (random.nextFloat() * SIZE + f * step) % SIZE;
                    g.setColor(new Color(snow ? 255 : 190, snow ? 255 : 215, 255, 200));
                    if (snow) g.fill(new Ellipse2D.Float(x, y, 6, 6));
                    else g.draw(new Line2D.Float(x, y, x - 3, y + (drizzle ? 8 : 16)));
                }
                if (name.equals("thunderstorm") && (f == 3 || f == 4)) {
                    g.setColor(new Color(255, 255, 255, f == 3 ? 120 : 60));
                    g.fillRect(0, 0, SIZE, SIZE);
                }
            }
        }
        g.dispose();
        return image;
    }

    private static byte[] encode(BufferedImage image, String format) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, format, out);
        return out.toByteArray();
    }
}
