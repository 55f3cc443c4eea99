/*
 * Draws a 3x3 grid of circles and records the pattern one finger traces across it. Touch events
 * pass coordinates to cellAt, which turns them into grid cells, inserts any skipped middle cell,
 * and appends both to the ordered cells list while marking them in the selected lookup. onDraw
 * reads the same two structures to pick circle bitmaps and build the connecting path, which runs
 * on to the live touch point while inProgress is true. Lifting the finger hands the pattern to the
 * listener as a string of cell indexes, and each new press clears the previous pattern first.
 */
package lib3c.ui.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.core.AndroidCompat;
import app.core.AppPrefs;
import app.core.Strings;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

/**
 * A pattern lock view for lockscreen-style interactions
 */
public class lib3c_lock_pattern extends View {
	/**
	 * A grid position whose row and column are each 0-2; the constructor rejects anything else
	 * through checkRange. The view gets cells through of, which returns the shared instances,
	 * while equals still compares row and column so separately built cells match too.
	 */
	public static class Cell {
		public int row;
		public int column;
		/**
		 * Shared instances, one per grid position
		 */
		public static Cell[][] cells = new Cell[3][3];
		static {
			// Fills all nine shared cells once, when the class loads, so of has an instance for
			// every valid position.
			for (int i = 0; i < 3; i++) {
				for (int j = 0; j < 3; j++) {
					cells[i][j] = new Cell(i, j);
				}
			}
		}

		public Cell(final int row, final int column) {
			checkRange(row, column);
			this.row = row;
			this.column = column;
		}

		/**
		 * Throws IllegalArgumentException for either index outside 0-2; for example (3,0) fails on
		 * the row check before the column is tested.
		 */
		public static void checkRange(final int row, final int column) {
			if (row < 0 || row > 2) {
				throw new IllegalArgumentException("mRow must be in range 0-2");
			}
			if (column < 0 || column > 2) {
				throw new IllegalArgumentException("mColumn must be in range 0-2");
			}
		}

		/**
		 * Returns the shared instance rather than a new Cell, so two lookups of (1,2) give the
		 * same object; the range check comes first so a bad index gets the range message instead
		 * of an ArrayIndexOutOfBoundsException.
		 */
		public static synchronized Cell of(final int row, final int column) {
			checkRange(row, column);
			return cells[row][column];
		}

		@Override
		public boolean equals(final Object object) {
			// Cells compare by row and column; any other type falls back to Object identity, which
			// is false for a non-Cell.
			return (object instanceof Cell) ? column == ((Cell) object).column && row == ((Cell) object).row : super.equals(object);
		}

		@Override
		public String toString() {
			StringBuilder sb = Strings.newBuilderFrom("(ROW=");
			sb.append(row).append(",COL=").append(column).append(")");
			return sb.toString();
		}
	}

	public float strokeRatio = 0.1f; // stroke width relative to the cell width, halved when drawn
	public int alpha = 128;
	public float hitRatio = 0.6f; // part of the cell that counts as a hit

	public OnPatternListener patternListener;
	/**
	 * Cells in the order they were entered, including gap cells inserted by cellAt; cleared on
	 * every press and on cancel.
	 */
	public ArrayList<Cell> cells;
	/**
	 * Indexed by [row][column] and kept in step with cells, so cellAt can reject a cell already
	 * used and onDraw can choose bitmaps without scanning the list.
	 */
	public boolean[][] selected;
	/**
	 * A third of the view's width and height, set in onSizeChanged and shared by hit testing, the
	 * cell centers and drawing.
	 */
	public float cellWidth, cellHeight;
	/**
	 * Last pointer position, used as the end of the open path segment and as the base for the move
	 * threshold; -1 before any touch.
	 */
	public float touchX = -1f, touchY = -1f;
	public Paint bitmapPaint = new Paint();
	public Paint pathPaint = new Paint();
	public boolean inProgress = false; // false: gesture not started or ended / true: pattern is started
	public final Path patternPath = new Path();
	public final Rect dirtyRect = new Rect();
	public final Matrix matrix = new Matrix();

	public Bitmap idleCircle, activeCircle, selectedCircle, errorCircle;
	public int bitmapWidth, bitmapHeight;

	public lib3c_lock_pattern(Context context) {
		this(context, null);
	}

	/**
	 * Builds the four circle bitmaps once, on a fixed 84dp square, colored from the theme and the
	 * usage color, then records their largest size for measuring.
	 */
	public lib3c_lock_pattern(Context context, AttributeSet attrs) {
		super(context, attrs);
		cells = new ArrayList<>(9);
		selected = new boolean[3][3];
		setClickable(true);

		pathPaint.setAntiAlias(true);
		pathPaint.setDither(true);
		pathPaint.setColor(AppPrefs.getUsageColor());
		pathPaint.setAlpha(alpha);
		pathPaint.setStyle(Paint.Style.STROKE);
		pathPaint.setStrokeJoin(Paint.Join.ROUND);
		pathPaint.setStrokeCap(Paint.Cap.ROUND);

		final float density = getResources().getDisplayMetrics().density;
		// At density 2 the bitmaps are 168 px, centered at 84, with a 14 px stroke; the idle and
		// active circles use radius 7, a small ring, and the selected and error circles use radius
		// 84 - 14 = 70, so their stroke ends at 77 and stays inside the bitmap.
		final int bitmapWidth2 = (int) (84 * density);
		final int bitmapHeight2 = (int) (84 * density);
		final int circleWidth2 = bitmapWidth2 >> 1;
		final int circleHeight2 = bitmapHeight2 >> 1;
		final int strokeWidth = (int) (7 * density);
		final int strokeRadius = strokeWidth >> 1;
		final int selectedRadius = circleWidth2 - strokeWidth;
		Bitmap newBitmap;
		Canvas canvas;
		final Paint paint = new Paint();
		paint.setStyle(Paint.Style.STROKE);
		paint.setAntiAlias(true);
		paint.setAlpha(alpha);
		paint.setStrokeWidth(strokeWidth);

		newBitmap = Bitmap.createBitmap(bitmapWidth2, bitmapHeight2, Bitmap.Config.ARGB_8888);
		canvas = new Canvas(newBitmap);
		// The idle ring uses the secondary text color that matches the light or dark theme.
		if (AppPrefs.isLightTheme())
			paint.setColor(AndroidCompat.getColorCompat(context, android.R.color.secondary_text_light));
		else
			paint.setColor(AndroidCompat.getColorCompat(context, android.R.color.secondary_text_dark));
		// setColor replaces the alpha as well, so the alpha is set again after each color change.
		paint.setAlpha(alpha);
		canvas.drawCircle(circleWidth2, circleHeight2, strokeRadius, paint);
		if (idleCircle != null) idleCircle.recycle();
		idleCircle = newBitmap;

		paint.setColor(AppPrefs.getUsageColor());
		paint.setAlpha(alpha);
		newBitmap = Bitmap.createBitmap(bitmapWidth2, bitmapHeight2, Bitmap.Config.ARGB_8888);
		canvas = new Canvas(newBitmap);
		canvas.drawCircle(circleWidth2, circleHeight2, strokeRadius, paint);
		if (activeCircle != null) activeCircle.recycle();
		activeCircle = newBitmap;

		newBitmap = Bitmap.createBitmap(bitmapWidth2, bitmapHeight2, Bitmap.Config.ARGB_8888);
		canvas = new Canvas(newBitmap);
		canvas.drawCircle(circleWidth2, circleHeight2, selectedRadius, paint);
		if (selectedCircle != null) selectedCircle.recycle();
		selectedCircle = newBitmap;

		newBitmap = Bitmap.createBitmap(bitmapWidth2, bitmapHeight2, Bitmap.Config.ARGB_8888);
		canvas = new Canvas(newBitmap);
		paint.setColor(0xffff0000);
		paint.setAlpha(alpha);
		canvas.drawCircle(circleWidth2, circleHeight2, selectedRadius, paint);
		if (errorCircle != null) errorCircle.recycle();
		errorCircle = newBitmap;

		// largest bitmap size
		final Bitmap[] bitmaps = new Bitmap[] { idleCircle, activeCircle, selectedCircle, errorCircle };
		// All four bitmaps are created at the same size, so this yields that size, for example 168
		// x 168 px at density 2.
		for (Bitmap bitmap : bitmaps) {
			bitmapWidth = Math.max(bitmapWidth, bitmap.getWidth());
			bitmapHeight = Math.max(bitmapHeight, bitmap.getHeight());
		}
	}

	/**
	 * Receives the finished pattern from notifyListener when the finger lifts.
	 */
	public interface OnPatternListener {
		void onPatternDetected(String pattern);
	}

	/**
	 * Only the central hitRatio part of each cell counts as a hit. With cellHeight 100, row 0
	 * matches y from 20 to 80 and row 1 matches 120 to 180, so a point in a gap or on a cell that
	 * is already selected returns null and changes nothing.
	 */
	public final Cell cellAt(final float x, final float y) {
		Cell curCell = null;
		final int paddingTop = 0;
		final int paddingLeft = 0;

		{ // find row
			final float ceilHeight = cellHeight;
			final float hitSize = ceilHeight * hitRatio;
			float yOffset = paddingTop + (ceilHeight - hitSize) / 2f;
			int row = -1;
			for (int i = 0; i < 3; i++) {
				final float hitTop = yOffset + ceilHeight * i;
				if (y >= hitTop && y <= hitTop + hitSize) {
					row = i;
					break;
				}
			}
			if (row >= 0) {
				final float ceilWidth = cellWidth;
				final float hitSizeX = ceilWidth * hitRatio;
				float xOffset = paddingLeft + (ceilWidth - hitSizeX) / 2f;
				int column = -1;
				for (int i = 0; i < 3; i++) {
					final float hitLeft = xOffset + ceilWidth * i;
					if (x >= hitLeft && x <= hitLeft + hitSizeX) {
						column = i;
						break;
					}
				}
				if (column >= 0 && !selected[row][column])
					curCell = Cell.of(row, column);
			}
		}
		if (curCell != null) {
			Cell fillInGapCell = null;
			final ArrayList<Cell> pattern = cells;
			if (!pattern.isEmpty()) {
				final Cell lastCell = pattern.get(pattern.size() - 1);
				int dRow = curCell.row - lastCell.row;
				int dColumn = curCell.column - lastCell.column;
				int fillInRow = lastCell.row;
				int fillInColumn = lastCell.column;
				// A middle cell is inserted only for a straight jump of two cells: (0,0) to (0,2)
				// inserts (0,1), and (0,0) to (2,2) inserts (1,1). For neighbours, or for a jump
				// like (0,0) to (2,1), the fill-in position stays at the last cell, which is
				// already selected, so nothing extra is added.
				if (Math.abs(dRow) == 2 && Math.abs(dColumn) != 1)
					fillInRow = lastCell.row + ((dRow > 0) ? 1 : -1);
				if (Math.abs(dColumn) == 2 && Math.abs(dRow) != 1)
					fillInColumn = lastCell.column + ((dColumn > 0) ? 1 : -1);
				fillInGapCell = Cell.of(fillInRow, fillInColumn);
			}
			// The middle cell is added before the hit cell so the list keeps the drawing order,
			// and a middle cell the finger already passed through is not added a second time.
			if (fillInGapCell != null && !selected[fillInGapCell.row][fillInGapCell.column]) {
				selected[fillInGapCell.row][fillInGapCell.column] = true;
				cells.add(fillInGapCell);
			}
			selected[curCell.row][curCell.column] = true;
			cells.add(curCell);
		}
		return curCell;
	}

	/**
	 * Center of a row in view coordinates; for example cellHeight 100 gives 50, 150 and 250.
	 * Padding is taken as zero, as in cellAt.
	 */
	public final float rowCenterY(final int row) {
		final int paddingTop = 0;
		final float ceilHeight = cellHeight;
		final float y = paddingTop + row * ceilHeight;
		return y + ceilHeight / 2f;
	}

	public final float columnCenterX(final int column) {
		final int paddingLeft = 0;
		final float ceilWidth = cellWidth;
		final float x = paddingLeft + column * ceilWidth;
		return x + ceilWidth / 2f;
	}

	/**
	 * Ends the gesture and reports the pattern to the listener as a string of cell indexes (row * 3 + column).
	 */
	public final void notifyListener() {
		// An empty pattern, such as a press and release that hit no cell, reports nothing.
		if (!cells.isEmpty()) {
			// The cells stay selected after release, so onDraw keeps showing the finished pattern
			// with the large ring and idle center until the next press.
			inProgress = false;
			if (patternListener != null) {
				String patternString = "";
				final List<Cell> pattern = cells;
				if (pattern != null) {
					final int patternSize = pattern.size();
					final byte[] patternBuffer = new byte[patternSize];
					for (int i = 0; i < patternSize; ++i) {
						final Cell cell = pattern.get(i);
						// Each cell becomes one byte from 0 to 8 in row-major order. All of these
						// are below 0x80, so the UTF-8 string has one character per cell; for
						// example (0,0),(1,1),(2,2) gives the characters with codes 0, 4 and 8.
						patternBuffer[i] = (byte) (cell.row * 3 + cell.column);
					}
					try {
						patternString = new String(patternBuffer, "UTF-8");
					} catch (UnsupportedEncodingException e) {
						// Ignore this error
					}
				}
				patternListener.onPatternDetected(patternString);
			}
			invalidate();
		}
	}

	/**
	 * Clears the list and the lookup together so they stay in step; inProgress is left for the
	 * caller to set.
	 */
	public final void clearPattern() {
		cells.clear();
		for (int row = 0; row < 3; ++row)
			for (int column = 0; column < 3; ++column)
				selected[row][column] = false;
		invalidate();
	}

	/**
	 * For one axis this picks the default when the axis is unconstrained and the given size when
	 * it is exact. Under AT_MOST it takes the larger of the limit and the default, so a limit of
	 * 400 with a default of 504 gives 504.
	 */
	public final int measureDimension(final int measureSpec, final int defaultSize) {
		int result = defaultSize;
		int specSize = MeasureSpec.getSize(measureSpec);
		final int specMode = MeasureSpec.getMode(measureSpec);
		switch (specMode) {
			case MeasureSpec.UNSPECIFIED:
				result = defaultSize;
				break;
			case MeasureSpec.AT_MOST:
				result = Math.max(specSize, defaultSize);
				break;
			case MeasureSpec.EXACTLY:
				result = specSize;
				break;
		}
		return result;
	}

	@Override
	public int getSuggestedMinimumHeight() {
		// Three bitmap widths, enough for each cell to show its circle at full size; for example
		// 168 px bitmaps give 504. The width also serves for the height because the bitmaps are
		// square.
		return bitmapWidth * 3;
	}

	@Override
	public int getSuggestedMinimumWidth() {
		return bitmapWidth * 3;
	}

	@Override
	public void onDraw(final Canvas canvas) {
		final ArrayList<Cell> pattern = cells;
		final int count = pattern.size();
		final boolean[][] drawLookup = selected;

		final float squareHeight = cellHeight;
		final float squareWidth = cellWidth;

		// This is the width of the path stroke, one twentieth of the cell width, for example 15 px
		// for 300 px cells.
		final float radius = (squareWidth * strokeRatio * 0.5f);
		final Paint currentPaint = pathPaint;
		currentPaint.setStrokeWidth(radius);
		final Path currentPath = patternPath;
		currentPath.rewind();
		// draw the circles
		for (int i = 0; i < 3; i++) {
			float centerY = 0 + squareHeight * i;
			for (int j = 0; j < 3; j++) {
				final Paint paint = bitmapPaint;
				float centerX = 0 + squareWidth * j;
				final Bitmap outerCircle;
				final Bitmap innerCircle;
				// Unselected cells show only the small idle ring. Selected cells get the large
				// ring with an active center while the finger is tracing, and with an idle center
				// once the gesture has ended.
				if (!drawLookup[i][j]) {
					outerCircle = idleCircle;
					innerCircle = idleCircle;
				} else if (inProgress) {
					outerCircle = selectedCircle;
					innerCircle = activeCircle;
				} else {
					outerCircle = selectedCircle;
					innerCircle = idleCircle;
				}

				final int width1 = bitmapWidth;
				final int height1 = bitmapHeight;

				// Bitmaps shrink to fit a cell smaller than themselves but never grow; a 168 px
				// bitmap scales by about 0.6 in a 100 px cell and by 1 in a 300 px cell.
				final float d1 = Math.min(squareWidth / width1, 1.0f);
				final float d2 = Math.min(squareHeight / height1, 1.0f);
				final Matrix matrix = this.matrix;
				// centerX and centerY hold the cell's top-left corner at this point. The outer
				// translate centers the bitmap in its cell, and the inner pair of translates makes
				// the scale act around the bitmap's center rather than its corner.
				matrix.setTranslate((int) centerX + (int) ((squareWidth - width1) / 2f), (int) centerY + (int) ((squareHeight - height1) / 2f));
				matrix.preTranslate(bitmapWidth / 2, bitmapHeight / 2);
				matrix.preScale(d1, d2);
				matrix.preTranslate(-bitmapWidth / 2, -bitmapHeight / 2);
				canvas.drawBitmap(outerCircle, matrix, paint);
				canvas.drawBitmap(innerCircle, matrix, paint);
			}
		}

		final boolean filter = (bitmapPaint.getFlags() & (Paint.FILTER_BITMAP_FLAG)) != 0;
		bitmapPaint.setFilterBitmap(true);

		// draw the pattern path
		boolean anyCircles = false;
		for (int i = 0; i < count; i++) {
			final Cell cell = pattern.get(i);

			// only draw the part of the pattern marked in the lookup table
			if (!drawLookup[cell.row][cell.column]) {
				break;
			}
			anyCircles = true;

			final float centerX = columnCenterX(cell.column);
			final float centerY = rowCenterY(cell.row);
			if (i == 0) {
				currentPath.moveTo(centerX, centerY);
			} else {
				currentPath.lineTo(centerX, centerY);
			}
		}

		// add last in progress section
		if (inProgress && anyCircles && count > 0) {
			// While the finger is tracing, the path runs on from the last cell to the touch point
			// to show the next segment.
			currentPath.lineTo(touchX, touchY);
		}

		canvas.drawPath(currentPath, currentPaint);

		bitmapPaint.setFilterBitmap(filter);
	}

	@Override
	public void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
		final int minimumWidth = getSuggestedMinimumWidth();
		final int minimumHeight = getSuggestedMinimumHeight();
		final int viewWidth = measureDimension(widthMeasureSpec, minimumWidth);
		final int viewHeight = measureDimension(heightMeasureSpec, minimumHeight);
		// The view is always square, sized to the smaller measured side.
		final int min = Math.min(viewWidth, viewHeight);
		setMeasuredDimension(min, min);
	}

	@Override
	public void onSizeChanged(final int w, final int h, final int oldw, final int oldh) {
		final int width = w + 0 + 0;
		// Kept as floats, so a 500 px view gives cells of about 166.67 px without rounding loss.
		cellWidth = width / 3f;
		final int height = h + 0 + 0;
		cellHeight = height / 3f;
	}

	@Override
	public boolean onTouchEvent(final MotionEvent event) {
		// A disabled view ignores touches and leaves the current pattern on screen.
		if (!isEnabled()) return false;
		final int action = event.getAction();
		switch (action) {
			case MotionEvent.ACTION_DOWN:
				// Each press starts a new pattern; inProgress becomes true only if the press lands
				// on a cell.
				clearPattern();
				final float x = event.getX();
				final float y = event.getY();
				final Cell hitCell = cellAt(x, y);
				if (hitCell != null) {
					inProgress = true;
				} else {
					inProgress = false;
				}
				if (hitCell != null) {
					final float startX = columnCenterX(hitCell.column);
					final float startY = rowCenterY(hitCell.row);
					final float widthOffset = cellWidth / 2f;
					final float heightOffset = cellHeight / 2f;
					invalidate((int) (startX - widthOffset), (int) (startY - heightOffset), (int) (startX + widthOffset), (int) (startY + heightOffset));
				}
				// Stored even when the press misses, so the first move measures its distance from
				// the press point.
				touchX = x;
				touchY = y;
				return true;
			case MotionEvent.ACTION_UP:
				// Reporting does not clear the pattern; it stays until the next press or a cancel.
				notifyListener();
				return true;
			case MotionEvent.ACTION_CANCEL:
				inProgress = false;
				clearPattern();
				return true;
			case MotionEvent.ACTION_MOVE:
				// follow the pointer, including the batched history points
				final int historySize = event.getHistorySize();
				// Handles every batched historical point before the current one, so a fast swipe
				// still hits the cells it crossed between two events.
				for (int i = 0; i < historySize + 1; i++) {
					final float historyX = i < historySize ? event.getHistoricalX(i) : event.getX();
					final float historyY = i < historySize ? event.getHistoricalY(i) : event.getY();
					final int patternCountPrev = cells.size();
					final Cell hitCellForMove = cellAt(historyX, historyY);
					final int patternCount = cells.size();
					// A gesture that began in a gap becomes in progress when its first cell is hit
					// during the move.
					if (hitCellForMove != null && patternCount == 1) {
						inProgress = true;
					}
					// Moves are ignored when the summed x and y distance is under 1% of the cell
					// width, for example under 3 px for 300 px cells.
					if (Math.abs(historyX - touchX) + Math.abs(historyY - touchY) > 0.01f * cellWidth) {
						final float startX;
						final float startY;
						startX = touchX;
						startY = touchY;
						touchX = historyX;
						touchY = historyY;
						// With no active pattern there is no segment to bound, so the whole view
						// is redrawn.
						if (!inProgress || patternCount <= 0) {
							invalidate();
						} else {
							final ArrayList<Cell> pattern = cells;
							// The padding equals the drawn stroke width, so the edges of the thick
							// line fall inside the dirty area.
							final float widthOffset = cellWidth * strokeRatio * 0.5f;
							final Cell lastCell = pattern.get(patternCount - 1);

							float curX = columnCenterX(lastCell.column);
							float curY = rowCenterY(lastCell.row);

							// The dirty area spans the old segment, from the last cell to the
							// previous touch, and the new one, from the last cell to this point,
							// so the old line is erased and the new one drawn.
							final Rect invalidateRect = dirtyRect;
							float left;
							float top;
							float right;
							float bottom;
							if (curX < historyX) {
								left = curX;
								right = historyX;
							} else {
								left = historyX;
								right = curX;
							}
							if (curY < historyY) {
								top = curY;
								bottom = historyY;
							} else {
								top = historyY;
								bottom = curY;
							}
							invalidateRect.set((int) (left - widthOffset), (int) (top - widthOffset), (int) (right + widthOffset), (int) (bottom + widthOffset));

							if (curX < startX) {
								left = curX;
								right = startX;
							} else {
								left = startX;
								right = curX;
							}
							if (curY < startY) {
								top = curY;
								bottom = startY;
							} else {
								top = startY;
								bottom = curY;
							}
							invalidateRect.union((int) (left - widthOffset), (int) (top - widthOffset), (int) (right + widthOffset), (int) (bottom + widthOffset));

							if (hitCellForMove != null) {
								curX = columnCenterX(hitCellForMove.column);
								curY = rowCenterY(hitCellForMove.row);

								// invalidate around the newly hit cell
								final float startX1;
								final float startY1;

								if (patternCount >= 2) {
									// This works out to patternCountPrev - 1, the last cell before
									// this hit, so the area reaches back across any gap cell that
									// was just inserted.
									final Cell priorCell = pattern.get(patternCount - 1 - (patternCount - patternCountPrev));
									startX1 = columnCenterX(priorCell.column);
									startY1 = rowCenterY(priorCell.row);
									if (curX < startX1) {
										left = curX;
										right = startX1;
									} else {
										left = startX1;
										right = curX;
									}

									if (curY < startY1) {
										top = curY;
										bottom = startY1;
									} else {
										top = startY1;
										bottom = curY;
									}
								} else {
									// With a single-cell pattern, only the area around that cell
									// is needed.
									left = right = curX;
									top = bottom = curY;
								}

								final float widthOffset1 = cellWidth / 2f;
								final float heightOffset1 = cellHeight / 2f;

								// The segment area is replaced by a box spanning both cells,
								// padded by half a cell, which covers their circles.
								invalidateRect.set((int) (left - widthOffset1), (int) (top - heightOffset1), (int) (right + widthOffset1), (int) (bottom + heightOffset1));
							}
							invalidate(invalidateRect);
						}
					}
				}
				return true;
		}
		return false;
	}

	/**
	 * Only one listener is kept, and a later call replaces it; with null the pattern is still
	 * drawn but not reported.
	 */
	public void setOnPatternListener(final OnPatternListener onPatternListener) {
		patternListener = onPatternListener;
	}
}
