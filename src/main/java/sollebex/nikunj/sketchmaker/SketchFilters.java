package sollebex.nikunj.sketchmaker;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;

public class SketchFilters {

    /**
     * Pencil sketch filter
     *
     * @param bmpOriginal
     *            the ORIGINAL bitmap to be processed
     * @return a bitmap after being processed
     */
    public static Bitmap pencilSketch(Bitmap bmpOriginal) {
        int width, height;
        height = bmpOriginal.getHeight();
        width = bmpOriginal.getWidth();

        // get current image's pixel's color array
        int[] pixels = new int[height * width];
        int[] gray = new int[height * width];
        bmpOriginal.getPixels(pixels, 0, width, 0, 0, width, height);

        for (int i = 0; i < height * width; i++) {
            // caculate grayscale
            int grey = (Color.red(pixels[i]) + Color.green(pixels[i]) + Color.blue(pixels[i])) / 3;
            // pixels now holds a raw 0-255 level, not a packed color, until it is rebuilt below.
            pixels[i] = grey;
            gray[i] = 255 - grey;
        }

        // blurs gray pixels
        BitmapMatrix.blur(gray, 50, 50, width, height);

        // set pixels bursh texture and gray
        for (int i = 0; i < height * width; i++) {
            // Dodge blend: grey*256/(256 - blurred inverse), with the divisor 1 to 256 for inputs
            // 0 to 255. For grey 100 and blurred value 100, that gives 25600/156 = 164. Bright
            // results are capped at 255.
            int burshResult = (pixels[i] << 8) / (256 - gray[i]);
            burshResult = Math.min(burshResult, 255);
            pixels[i] = Color.rgb(burshResult, burshResult, burshResult);
        }

        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }

    /**
     * Sobel filter
     *
     * @param bmpOriginal
     *            the ORIGINAL bitmap to be processed
     * @return a bitmap after being processed
     */
    public static Bitmap sobelEdges(Bitmap bmpOriginal) {
        int height = bmpOriginal.getHeight();
        int width = bmpOriginal.getWidth();

        int[][] matG = new int[height][width];
        int[] pixels = new int[height * width];
        bmpOriginal.getPixels(pixels, 0, width, 0, 0, width, height);

        // initiates the red matrix
        for (int r = 0; r < height; r++) {
            for (int c = 0; c < width; c++) {
                // Only the red channel feeds the gradient.
                matG[r][c] = Color.red(pixels[r * width + c]);
            }
        }

        // caculates each by each
        for (int r2 = 1; r2 < height - 1; r2++) {
            for (int c2 = 1; c2 < width - 1; c2++) {
                int pFx, pFy;
                int udSum, lrSum;

                // Sobel-style kernel with weights 1.5, 3, 1.5. Reads come from matG, so pixels
                // already written in this pass never feed later neighbours.
                udSum = (int) (1.5 * matG[r2 + 1][c2 - 1]) + 3 * matG[r2 + 1][c2] + (int) (1.5 * matG[r2 + 1][c2 + 1])
                        - (int) (1.5 * matG[r2 - 1][c2 - 1]) - 3 * matG[r2 - 1][c2]
                        - (int) (1.5 * matG[r2 - 1][c2 + 1]);
                lrSum = (int) (1.5 * matG[r2 - 1][c2 + 1]) + 3 * matG[r2][c2 + 1] + (int) (1.5 * matG[r2 + 1][c2 + 1])
                        - (int) (1.5 * matG[r2 - 1][c2 - 1]) - 3 * matG[r2][c2 - 1]
                        - (int) (1.5 * matG[r2 + 1][c2 - 1]);
                pFx = Math.abs(udSum);
                pFy = Math.abs(lrSum);
                int p = (int) Math.sqrt((pFx * pFx + pFy * pFy));

                if (p > 255) p = 255;
                // The magnitude is capped at 255 and inverted, so strong edges come out dark on
                // white.
                p = 255 - p;

                pixels[r2 * width + c2] = Color.rgb(p, p, p);
            }
        }
        matG = null;// recycle

        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }

    /**
     * Error diffusion dithering to black and white
     *
     * @param bmpOriginal
     *            the ORIGINAL bitmap to be processed
     * @return a bitmap after being processed
     */
    public static Bitmap errorDiffusionDither(Bitmap bmpOriginal) {
        int height, width;
        height = bmpOriginal.getHeight();
        width = bmpOriginal.getWidth();

        // initiate red array
        int[][] red_arr = BitmapMatrix.toMatrix(bmpOriginal);

        int[][] error = new int[height][width];

        // caculates each by each
        for (int y0 = 0; y0 < height; y0++) {
            for (int x0 = 0; x0 < width; x0++) {
                // Each pixel becomes the gray of its red level, which the 2-pixel margin keeps.
                int level = Color.red(red_arr[y0][x0]);
                red_arr[y0][x0] = Color.rgb(level, level, level);
                error[y0][x0] = 0;
            }
        }

        // A 2-pixel margin is left out so that offsets x-2..x+2 and y+1 stay inside the arrays.
        for (int y = 2; y < height - 2; y++) {
            for (int x = 2; x < width - 2; x++) {
                int newPixle;
                // The threshold uses the pixel plus the error carried into it from earlier pixels.
                if (Color.red(red_arr[y][x]) + error[y][x] < 128) {
                    newPixle = 0;
                } else {
                    newPixle = 255;
                }
                // The error passed on includes the part carried in.
                int q_error = Color.red(red_arr[y][x]) + error[y][x] - newPixle;

                // The weights 4/16, 3/16, 1/16, 2/16, 3/16, 2/16 and 1/16 sum to 1. Integer
                // division truncates before multiplying: for q_error = -100 the shares are -25,
                // -18, -6, -12, -18, -12 and -6.
                error[y][x + 1] += q_error / 4;
                error[y][x + 2] += q_error / 16 * 3;
                error[y + 1][x - 2] += q_error / 16;
                error[y + 1][x - 1] += q_error / 8;
                error[y + 1][x] += q_error / 16 * 3;
                error[y + 1][x + 1] += q_error / 8;
                error[y + 1][x + 2] += q_error / 16;

                red_arr[y][x] = Color.rgb(newPixle, newPixle, newPixle);
            }
        }
        error = null;// recycle

        // store new pixel array to bitmap
        int[] resultArray = BitmapMatrix.toPixels(red_arr, height, width);
        red_arr = null;// recycle

        return Bitmap.createBitmap(resultArray, width, height, Bitmap.Config.ARGB_8888);
    }

    /**
     * Blend two bitmap together
     * <p>
     * second image is regarded to be grayscale, so the "blendFactor" is applied
     * to this grayscale image
     * </p>
     *
     * @param bmpOriginal
     *            the ORIGINAL bitmap to be processed
     * @param bmpOverlay
     *            the bitmap to be blended
     * @param blendFactor
     *            factor to be blended between, between 0 and 1
     * @return a bitmap after being processed
     */
    public static Bitmap blendGrayscale(Bitmap bmpOriginal, Bitmap bmpOverlay, float blendFactor) {

        int p_o, p_f, p_r, height, width;
        height = bmpOriginal.getHeight();
        width = bmpOriginal.getWidth();

        // if original image is landscape, rotate the over image 90 degree
        if (width > height) {
            Matrix matrix = new Matrix();
            matrix.postRotate(-90);
            bmpOverlay = Bitmap.createBitmap(bmpOverlay, 0, 0, bmpOverlay.getWidth(), bmpOverlay.getHeight(), matrix,
                    true);
        }

        bmpOverlay = Bitmap.createScaledBitmap(bmpOverlay, width, height, true);

        // caculates each by each
        int[] pixels_orig = new int[width * height];
        int[] pixels_new = new int[width * height];
        bmpOriginal.getPixels(pixels_orig, 0, width, 0, 0, width, height);
        bmpOverlay.getPixels(pixels_new, 0, width, 0, 0, width, height);
        for (int i = 0; i < height * width; i++) {

            // Luma weights 0.299/0.587/0.114 for the original. For the overlay only red is read,
            // since it is taken as grayscale.
            p_o = (int) (Color.red(pixels_orig[i]) * 0.299 + Color.green(pixels_orig[i]) * 0.587 + Color
                    .blue(pixels_orig[i]) * 0.114);
            p_f = Color.red((pixels_new[i]));
            // A blendFactor of 1 keeps only the original and 0 keeps only the overlay. With p_o
            // 200, p_f 100 and a factor of 0.7, the result is 140 + 30 = 170.
            p_r = (int) (p_o * blendFactor + p_f * (1 - blendFactor));
            pixels_orig[i] = Color.rgb(p_r, p_r, p_r);
        }

        return Bitmap.createBitmap(pixels_orig, width, height, Bitmap.Config.ARGB_8888);
    }
}
