/*
 * Moves a bitmap's packed colours between a height-by-width matrix and a flat row-major array, and
 * box-blurs such a flat array in place with prefix sums. For one height and width, toMatrix and
 * toPixels undo each other. A filter can read rows, work on them and pass the flat result to
 * Bitmap.createBitmap. blur works only on the flat form and overwrites its input.
 */
package sollebex.nikunj.sketchmaker;

import android.graphics.Bitmap;

/**
 * Pixel helpers for SketchFilters: a bitmap's packed colours as a matrix and back, and a box blur.
 */
public class BitmapMatrix {

    /**
     * Returns the bitmap's packed colours as int[height][width], row by row.
     */
    public static int[][] toMatrix(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[][] matrix = new int[height][width];
        for (int r = 0; r < height; r++) {
            // Each call reads one row into that row's own array, at offset 0 with stride width and
            // height 1, so matrix[r][x] holds the pixel at (x, r).
            bitmap.getPixels(matrix[r], 0, width, 0, r, width, 1);
        }
        return matrix;
    }

    /**
     * Flattens a matrix from toMatrix to int[height * width], row-major, as Bitmap.createBitmap
     * takes it.
     */
    public static int[] toPixels(int[][] matrix, int height, int width) {
        int[] pixels = new int[height * width];
        for (int r = 0; r < height; r++) {
            // Row r fills the slots from r * width to r * width + width - 1; a row shorter than
            // width makes arraycopy throw.
            System.arraycopy(matrix[r], 0, pixels, r * width, width);
        }
        return pixels;
    }

    /**
     * Blurs the width x height grid of values in place: each becomes the mean, rounded down, of the
     * values within hRadius columns and vRadius rows of it, the window cut at the edges. A mean
     * never leaves the range of its values.
     */
    public static void blur(int[] values, int hRadius, int vRadius, int width, int height) {
        // Sums along each row's window first, then those sums along each column's window.
        long[] rowSums = new long[width * height];
        // One prefix buffer serves both passes, so it is sized for the longer side. prefix[0] is
        // never written and stays 0, so prefix[b] - prefix[a] is the sum of entries a to b - 1.
        long[] prefix = new long[Math.max(width, height) + 1];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Sums are kept as long, so adding many large packed values along a row cannot
                // overflow int.
                prefix[x + 1] = prefix[x] + values[y * width + x];
            }
            for (int x = 0; x < width; x++) {
                // The window is clipped to columns max(0, x - hRadius) through min(width, x +
                // hRadius + 1) - 1. Example: the row 3, 6, 9 with hRadius 1 gives prefix 0, 3, 9,
                // 18 and row sums 9, 18, 15.
                rowSums[y * width + x] = prefix[Math.min(width, x + hRadius + 1)] - prefix[Math.max(0, x - hRadius)];
            }
        }
        // The second pass runs over each column's row sums, reusing the same prefix buffer.
        for (int x = 0; x < width; x++) {
            // The column count depends only on x, so it is found once per column. For the row
            // above it is 2, 3, 2.
            int columns = Math.min(width, x + hRadius + 1) - Math.max(0, x - hRadius);
            for (int y = 0; y < height; y++) {
                prefix[y + 1] = prefix[y] + rowSums[y * width + x];
            }
            for (int y = 0; y < height; y++) {
                int top = Math.max(0, y - vRadius);
                int bottom = Math.min(height, y + vRadius + 1);
                // The divisor is the number of cells in the clipped rectangle. With vRadius 0 and
                // height 1, the example becomes 9 / 2 = 4, 18 / 3 = 6 and 15 / 2 = 7 by integer
                // division.
                values[y * width + x] = (int) ((prefix[bottom] - prefix[top]) / ((long) columns * (bottom - top)));
            }
        }
    }
}
