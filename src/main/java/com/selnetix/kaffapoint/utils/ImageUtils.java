/*
 * Builds bitmaps for the app's image views. encodeAsBitmap turns text into a black-and-white
 * barcode bitmap through ZXing, using guessAppropriateEncoding to add a UTF-8 character-set hint
 * only when needed. The two onSetBitmap methods hand a local file or a URL to the Universal Image
 * Loader singleton with the same stub image and caching options. compositeDrawableWithMask copies
 * one bitmap's colour and takes its alpha from a second bitmap of equal size.
 */
package com.selnetix.kaffapoint.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.selnetix.kaffapoint.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;
import java.util.EnumMap;
import java.util.Map;

public class ImageUtils {

	/* 바코드(QR 등) 비트맵을 생성한다. */
	public static Bitmap encodeAsBitmap(String contents, BarcodeFormat format, int width, int height) throws WriterException {

		// A null input returns null instead of a bitmap, and so does an unsupported format in the
		// catch below.
		if (contents == null) {
			return null;
		}

		Map<EncodeHintType, String> hints = null;
		String encoding = ImageUtils.guessAppropriateEncoding(contents);

		// Hints stay null for text whose characters are all ≤ 0xFF, leaving ZXing's default
		// character set in effect.
		if (encoding != null) {
			hints = new EnumMap<>(EncodeHintType.class);
			hints.put(EncodeHintType.CHARACTER_SET, encoding);
		}

		MultiFormatWriter writer = new MultiFormatWriter();
		BitMatrix result;

		try {
			result = writer.encode(contents, format, width, height, hints);
		} catch (IllegalArgumentException e) {
			// Unsupported format
			return null;
		}

		// Pixels are built from the matrix's own dimensions, not from the requested width and
		// height.
		int modeWidth = result.getWidth();
		int modeHeight = result.getHeight();
		int[] pixels = new int[modeWidth * modeHeight];

		for (int y = 0; y < modeHeight; y++) {
			int offset = y * modeWidth;

			for (int x = 0; x < modeWidth; x++) {
				// A set module becomes opaque black and an unset one opaque white.
				pixels[offset + x] = result.get(x, y) ? 0xFF000000 : 0xFFFFFFFF;
			}
		}

		Bitmap bitmap = Bitmap.createBitmap(modeWidth, modeHeight, Bitmap.Config.ARGB_8888);
		bitmap.setPixels(pixels, 0, modeWidth, 0, 0, modeWidth, modeHeight);
		return bitmap;
	}

	private static String guessAppropriateEncoding(CharSequence contents) {

		for (int i = 0; i < contents.length(); i++) {

			// For example "abc" or "é" (0xE9) gives null, while any character above 0xFF gives
			// "UTF-8".
			if (contents.charAt(i) > 0xFF) {
				return "UTF-8";
			}

		}

		return null;
	}

	public static void onSetBitmapFromSdcard(Context pContext, ImageView pImageView, String pPath) {

		ImageLoader oImageLoader = ImageLoader.getInstance();
		// The shared loader is initialised with the default configuration on every call before it
		// displays the image.
		oImageLoader.init(ImageLoaderConfiguration.createDefault(pContext));

		DisplayImageOptions oOptions = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.photo_no_found)
				.cacheInMemory()
				.cacheOnDisk(true)
				.build();

		Uri oUri = Uri.fromFile(new File(pPath));
		oImageLoader.displayImage(oUri.toString(), pImageView, oOptions);

	}

	public static void onSetBitmapFromUrl(Context pContext, ImageView pImageView, String pUrl) {

		ImageLoader oImageLoader = ImageLoader.getInstance();
		oImageLoader.init(ImageLoaderConfiguration.createDefault(pContext));

		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.photo_no_found)
				.cacheInMemory()
				.cacheOnDisk(true)
				.build();

		oImageLoader.displayImage(pUrl, pImageView, options);

	}

	// 첨부 -- Drawable 이미지를 overwrapping 한다.
	public static BitmapDrawable compositeDrawableWithMask(
			Resources pResources,
			BitmapDrawable pDrawable,
			BitmapDrawable pMask
	) {
		Bitmap oImage = pDrawable.getBitmap();
		Bitmap oMask  = pMask.getBitmap();

		int iWidth	= oImage.getWidth();
		int iHeight	= oImage.getHeight();
		if(iWidth != oMask.getWidth() || iHeight != oMask.getHeight()) {
			throw new IllegalStateException("image size mismatch!");
		}

		Bitmap oComposited	= Bitmap.createBitmap(iWidth, iHeight, Bitmap.Config.ARGB_8888);
		// Buffers of one row each keep memory use independent of image height.
		int[] aImage		= new int[iWidth];	// buffer
		int[] aMask			= new int[iWidth];	// buffer

		for (int y = 0; y < iHeight; ++y) {
			oImage.getPixels(aImage, 0, iWidth, 0, y, iWidth, 1);
			oMask.getPixels(aMask, 0, iWidth, 0, y, iWidth, 1);

			for (int i = 0; i < iWidth; ++i) {
				// The mask's red byte is shifted into the alpha byte, e.g. mask 0xFF804020 gives
				// alpha 0x80, so image 0xFF112233 becomes 0x80112233.
				aImage[i] = (aImage[i] & 0x00FFFFFF) | ((aMask[i] << 8) & 0xFF000000);
			}
			oComposited.setPixels(aImage, 0, iWidth, 0, y, iWidth, 1);
		}

		return new BitmapDrawable(pResources, oComposited);
	}
}
