/*
 * Shows a photo from the camera or gallery and layers tattoo or accessory stickers and text
 * bitmaps over it, then captures the composed layout and writes it to external storage. Child
 * screens are started with startActivityForResult, and onActivityResult routes their results:
 * camera and gallery results by request code, stickers and text by result codes 5 and 4. The
 * chosen sticker arrives through the "TatooOnPhoto" shared preferences as a category and position
 * pair. Text arrives through the static TextView_Tabs_Activity.bmps list, which textImages
 * mirrors. tatooViews holds the added stickers and mCurrentView the one in edit mode, which is
 * switched off before saving or opening the text screen.
 */
package com.velviren;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.velviren.Text_View.MultiTouchListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TatooEditActivity extends Activity {
	ImageView cameraGalleryImage;
	public static final int pick_gallery = 188;
	static final int IMAGE_CAPTURE = 208;
	/**
	 * Latest replacement photo decoded by galleryImage or cameraImage; static, so it outlives this
	 * activity instance.
	 */
	public static Bitmap camergallerychangeBitmap;
	/**
	 * Static copy of the composed layout, filled by saveImage just before ShareImageActivity is
	 * started.
	 */
	public static Bitmap capturedBitmap;
	/**
	 * For camera shots this holds the output file Uri set before launch, because cameraImage reads
	 * the picture from it rather than from the result intent.
	 */
	Uri selectedImage;

	RelativeLayout text_layout, totalLayout;
	private RelativeLayout mContentRootView;
	private AlphaAnimation buttonClickeffect;
	/**
	 * The sticker now in edit mode; it stays null until addStickerView runs for the first time.
	 */
	private StickerView mCurrentView;
	/**
	 * Stickers in stacking order as tracked here; onTop moves an entry to the end.
	 */
	private ArrayList<View> tatooViews;
	Dialog dialog1;
	/**
	 * Set to 1 while the change-photo dialog is open and 0 otherwise; background taps dismiss the
	 * dialog only when it is 1.
	 */
	int dialogboxVal;
SharedPreferences prefTatoo;
		SharedPreferences.Editor editor;
	RelativeLayout cptureLayout;
	AdClass ad = new AdClass();
	/**
	 * ImageViews for added text, kept in the same order as their bitmaps in
	 * TextView_Tabs_Activity.bmps.
	 */
	List<ImageView> textImages = new ArrayList();
	/**
	 * Each category array holds ten drawables, so a stored position must be 0 to 9 and a category
	 * 0 to 7, matching the eight rows of tatoostoatal.
	 */
	Integer[] cap={R.drawable.cap_01,R.drawable.cap_02,R.drawable.cap_03,R.drawable.cap_04,R.drawable.cap_05,R.drawable.cap_06,R.drawable.cap_07,R.drawable.cap_08,R.drawable.cap_09,R.drawable.cap_10};
	Integer[] chain={R.drawable.chain_01,R.drawable.chain_02,R.drawable.chain_03,R.drawable.chain_04,R.drawable.chain_05,R.drawable.chain_06,R.drawable.chain_07,R.drawable.chain_08,R.drawable.chain_09,R.drawable.chain_10};
	Integer[] googles={R.drawable.googles_01,R.drawable.googles_02,R.drawable.googles_03,R.drawable.googles_04,R.drawable.googles_05,R.drawable.googles_06,R.drawable.googles_07,R.drawable.googles_08,R.drawable.googles_09,R.drawable.googles_10};
	Integer[] gun={R.drawable.gun_01,R.drawable.gun_02,R.drawable.gun_03,R.drawable.gun_04,R.drawable.gun_05,R.drawable.gun_06,R.drawable.gun_07,R.drawable.gun_08,R.drawable.gun_09,R.drawable.gun_10};
	Integer[] mustache={R.drawable.mustache_01,R.drawable.mustache_02,R.drawable.mustache_03,R.drawable.mustache_04,R.drawable.mustache_05,R.drawable.mustache_06,R.drawable.mustache_07,R.drawable.mustache_08,R.drawable.mustache_09,R.drawable.mustache_10};
	Integer[] scarf={R.drawable.scarf_01,R.drawable.scarf_02,R.drawable.scarf_03,R.drawable.scarf_04,R.drawable.scarf_05,R.drawable.scarf_06,R.drawable.scarf_07,R.drawable.scarf_08,R.drawable.scarf_09,R.drawable.scarf_10};
	Integer[] tatooStickers={R.drawable.sticker_01,R.drawable.sticker_02,R.drawable.sticker_03,R.drawable.sticker_04,R.drawable.sticker_05,R.drawable.sticker_06,R.drawable.sticker_07,R.drawable.sticker_08,R.drawable.sticker_09,R.drawable.sticker_10};
	Integer[] tatooTatoos={R.drawable.tattoo_01,R.drawable.tattoo_02,R.drawable.tattoo_03,R.drawable.tattoo_04,R.drawable.tattoo_05,R.drawable.tattoo_06,R.drawable.tattoo_07,R.drawable.tattoo_08,R.drawable.tattoo_09,R.drawable.tattoo_10};
	// Indexed by the category stored in the "tatoocatageory" preference.
	Integer[][] tatoostoatal={cap,chain,googles,gun,mustache,scarf,tatooStickers,tatooTatoos};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tatoo_edit);

		
		dialogboxVal=0;

		buttonClickeffect = new AlphaAnimation(1F, 0.2F);
		cameraGalleryImage = (ImageView) findViewById(R.id.imageCameraGallery);
		// The starting photo is the bitmap left in SelectCameraGallery's static field.
		cameraGalleryImage.setImageBitmap(SelectCameraGallery.cameraGalleryBitmap);
		cameraGalleryImage.setOnTouchListener(new MultiTouchListener());
		mContentRootView = (RelativeLayout) findViewById(R.id.tatooadd);
		// Views declared in the layout XML are cleared, so the sticker and text containers hold
		// only views added at runtime.
		mContentRootView.removeAllViews();
		tatooViews = new ArrayList();
		totalLayout = (RelativeLayout) findViewById(R.id.rlativetouchtotal);
		text_layout = (RelativeLayout) findViewById(R.id.textadd);
		text_layout.removeAllViews();
		cptureLayout = (RelativeLayout) findViewById(R.id.capturelayout);
		findViewById(R.id.textremove).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				v.startAnimation(buttonClickeffect);
				
				removeImage();

			}
		});
		findViewById(R.id.textwrite).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				v.startAnimation(buttonClickeffect);
			// A non-empty tatooViews means addStickerView has run, so mCurrentView is set.
			if (tatooViews.size() > 0) {
				mCurrentView.setInEdit(false);
			}
			// The photo's touch listener is detached here and reattached only when a new photo is
			// loaded by galleryImage or cameraImage.
			cameraGalleryImage.setOnTouchListener(null);
				Intent i = new Intent(getApplicationContext(), TextView_Tabs_Activity.class);
				
				// onActivityResult checks only for result code 4 from this screen, whatever the
				// request code.
				startActivityForResult(i, 3);

			}
		});
		
	
		findViewById(R.id.save).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				v.startAnimation(buttonClickeffect);
				cameraGalleryImage.setOnTouchListener(null);	
				
					if (tatooViews.size() > 0) {
						mCurrentView.setInEdit(false);
					}

				
				saveImage();

			}
		});

		
		findViewById(R.id.changePhoto).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				v.startAnimation(buttonClickeffect);
				imageFromGalleryOrCamera();
			}
		});
		
		
		findViewById(R.id.tatoos).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				v.startAnimation(buttonClickeffect);
				cameraGalleryImage.setOnTouchListener(null);
				Intent i = new Intent(getApplicationContext(), SelectTatoo.class);
			 	// The sticker screen's answer is recognised by result code 5, not by this request
			 	// code.
			 	startActivityForResult(i, 5);
			 	ad.AdMobInterstitial1(TatooEditActivity.this);

				
			}
		});
		
		
		
		
		
		// Tapping the background takes the current sticker out of edit mode and closes the
		// change-photo dialog if it is open.
		totalLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				if (tatooViews.size() > 0) {
					mCurrentView.setInEdit(false);
				}
			
			if(dialogboxVal==1)
			{
				dialog1.dismiss();
				dialogboxVal=0;

			}
				
			}
		});
		
		findViewById(R.id.back).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				v.startAnimation(buttonClickeffect);
				onBackPressed();
			}
		});
		
		
		
	}
	
	void saveImage() 
	{
		
		// Any exception here ends the save with an error toast and no share screen.
		try {
			
			// createBitmap copies the drawing cache, so the copy stays valid after the cache is
			// disabled a few steps later.
			cptureLayout.setDrawingCacheEnabled(true);
			cptureLayout.buildDrawingCache(true);
			capturedBitmap = Bitmap.createBitmap(cptureLayout.getDrawingCache());
			ad.AdMobInterstitial1(this);
			
			cptureLayout.setDrawingCacheEnabled(false);

			// The file is written before ShareImageActivity starts, so capturedBitmap and the
			// saved files are ready when that screen opens.
			saveImageToExternalStorage(capturedBitmap);
			startActivity(new Intent(getApplicationContext(), ShareImageActivity.class));
			Toast.makeText(getApplicationContext(),"Image Saved", Toast.LENGTH_LONG).show();
			
		} catch (Exception e) {
			Log.e("saveImage()", "Image not saved", e);
			Toast.makeText(getApplicationContext(), "Image not saved", Toast.LENGTH_LONG).show();
		}

		
	}
	
	void imageFromGalleryOrCamera()
	{
		// Set before the dialog is shown, so a background tap on the editor can dismiss it.
		dialogboxVal=1;
		 dialog1 = new Dialog(this, android.R.style.Theme_NoTitleBar_Fullscreen);

			dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);

			dialog1.getWindow().setBackgroundDrawable(

			new ColorDrawable(android.graphics.Color.TRANSPARENT));

			dialog1.setContentView(R.layout.cameragalleydialogbox);

			dialog1.show();

			dialog1.findViewById(R.id.camera1).setOnClickListener(
					new OnClickListener() {

						@Override
						public void onClick(View v) {
							v.startAnimation(buttonClickeffect);
							dialog1.dismiss();

							Intent intent = new Intent(
									MediaStore.ACTION_IMAGE_CAPTURE);

							// Every capture goes to the same file, "UPF.jpg", at the external
							// storage root, so each new shot overwrites the previous one.
							File f1 = new File(Environment
									.getExternalStorageDirectory(), "UPF.jpg");

							Uri captureUri = Uri.fromFile(f1);

							intent.putExtra(MediaStore.EXTRA_OUTPUT, captureUri);
							selectedImage = captureUri;

							startActivityForResult(intent, IMAGE_CAPTURE);

						}

					});

			dialog1.findViewById(R.id.gallery1).setOnClickListener(
					new OnClickListener() {

						@Override
						public void onClick(View v) {
							v.startAnimation(buttonClickeffect);

							dialog1.dismiss();
							Intent pickIntent = new Intent(
									Intent.ACTION_PICK,
									MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

							startActivityForResult(pickIntent, pick_gallery);

						}
					});

			// Tapping the dialog's outer layout closes it and clears dialogboxVal.
			dialog1.findViewById(R.id.diloglayout).setOnClickListener(
					new OnClickListener() {

						@Override
						public void onClick(View v) {
							if (dialogboxVal == 1) {
								dialog1.dismiss();
								dialogboxVal = 0;
							}
						}
					});

	}
	
	
void saveImageToExternalStorage(Bitmap b) {

		// The pattern gives date digits, a literal T, then time to the second. Two saves in the
		// same second get the same name, and the later one replaces the earlier file.
		SimpleDateFormat simpleDate = new SimpleDateFormat("yyyyMMdd'T'HHmmss");
		String fTS = simpleDate.format(new Date());

		String fullPath = Environment.getExternalStorageDirectory()
				.getAbsolutePath()
				+ "/"
				+ AdClass.folder_name + "/";

		// The first write puts a fixed-name copy at the storage root and replaces it on every
		// save. The second write keeps a timestamped copy under AdClass.folder_name.
		String temp_path = Environment.getExternalStorageDirectory()
				.getAbsolutePath() + File.separator;
		// Each write has its own try, so a failure in the first only logs and the second still
		// runs.
		try {
			File dir_temp = new File(temp_path);

			if (!dir_temp.exists())
				dir_temp.mkdirs();

			File file_temp = new File(temp_path, "Tattoo on Photo.PNG");
			if (file_temp.exists())
				file_temp.delete();
			file_temp.createNewFile();

			OutputStream fOut_temp = new FileOutputStream(file_temp);
			try {
				// Quality 100 is ignored for PNG, which is lossless.
				b.compress(Bitmap.CompressFormat.PNG, 100, fOut_temp);
				fOut_temp.flush();
			} finally {
				fOut_temp.close();
			}

		} catch (Exception e) {

			Log.e("saveToExternalStorage()", e.getMessage());
		}

		try {
			File dir = new File(fullPath);
			if (!dir.exists()) {
				dir.mkdirs();
			}

			File file = new File(fullPath, "picture" + fTS + ".png");
			if (file.exists())
				file.delete();
			file.createNewFile();

			OutputStream fOut = new FileOutputStream(file);
			try {
				b.compress(Bitmap.CompressFormat.PNG, 100, fOut);
				fOut.flush();
			} finally {
				fOut.close();
			}

		} catch (Exception e) {
			Log.e("saveToExternalStorage()", e.getMessage());
		}

	}
	
	
/**
 * Undoes the most recent text: hides its view and drops the last entry from both textImages and
 * bmps. With no text added, nothing happens.
 */
public void removeImage() {
		
		
		if(textImages.size()>0)
		{
			
		
		
		
		textImages.get(textImages.size()-1).setVisibility(View.GONE);
		textImages.remove(textImages.size()-1);
		TextView_Tabs_Activity.bmps.remove(TextView_Tabs_Activity.bmps.size()-1);
		}
		
		

	}

private void addStickerView() {
	final StickerView stickerView = new StickerView(this);
	
    // Category and position both default to 0, which selects cap_01 when nothing is stored.
    prefTatoo = getApplicationContext().getSharedPreferences("TatooOnPhoto", MODE_PRIVATE);
	editor = prefTatoo.edit();

    int pos = prefTatoo.getInt("tatoosPosition",0);
    int catageoryPos = prefTatoo.getInt("tatoocatageory",0);

    
    // For example, category 1 and position 4 select chain[4], which is R.drawable.chain_05.
    stickerView.setImageResource(tatoostoatal[catageoryPos][pos]);




        	
    stickerView.setOperationListener(new StickerView.OperationListener() {
        @Override
        public void onDeleteClick() {
            // The sticker is dropped from both the list and the layout, so the two stay in step.
            tatooViews.remove(stickerView);
            mContentRootView.removeView(stickerView);
        }

        @Override
        public void onEdit(StickerView stickerView) {
            mCurrentView.setInEdit(false);
            mCurrentView = stickerView;
            mCurrentView.setInEdit(true);
        }

        @Override
        public void onTop(StickerView stickerView) {
            // For a list [A, B, C], onTop(A) gives [B, C, A]; a sticker already last returns
            // early. Only the list is reordered here.
            int position = tatooViews.indexOf(stickerView);
            if (position == tatooViews.size() - 1) {
                return;
            }
            tatooViews.add(tatooViews.remove(position));
        }
    });

    // The sticker view fills its container.
    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    mContentRootView.addView(stickerView, lp);
    tatooViews.add(stickerView);
    setCurrentEdit(stickerView);
}

/**
 * The null check covers the first sticker, when there is no earlier view to take out of edit mode.
 */
private void setCurrentEdit(StickerView stickerView) {
    if (mCurrentView != null) {
        mCurrentView.setInEdit(false);
    }
    mCurrentView = stickerView;
    stickerView.setInEdit(true);
}
	@Override
	protected void onActivityResult(int requestCode, int resultcode, Intent intent) {

		super.onActivityResult(requestCode, resultcode, intent);

		// The result intent is not checked for null here, because cameraImage reads the photo
		// through selectedImage.
		if (requestCode == IMAGE_CAPTURE && resultcode == RESULT_OK) {

			try {
				cameraImage(requestCode, intent);			
				 
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		// A gallery result needs the intent, because the picked image's Uri comes from getData.
		if (requestCode == pick_gallery && intent != null) {

			if (resultcode == RESULT_OK) {

				
				try {
					galleryImage(resultcode, intent);
				
				} catch (IOException e) {
					e.printStackTrace();
				}

			}
		}
		
	
		// Result code 5 is treated as a sticker chosen, whichever request produced it.
		if(resultcode==5)
	        {
	            	addStickerView();
	        }
	
		
		
		// Only the newest bitmap in bmps gets a view, so each text result adds exactly one
		// ImageView.
		if (resultcode == 4) {

			if (TextView_Tabs_Activity.bmps.size() > 0) {

				int index = TextView_Tabs_Activity.bmps.size() - 1;

				RelativeLayout.LayoutParams vp = new RelativeLayout.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

				ImageView image = new ImageView(getApplication());
				image.setLayoutParams(vp);
				// The ImageView's maximum height and width are set to 50 pixels.
				image.setMaxHeight(50);
				image.setMaxWidth(50);

				Bitmap lastbitmap = TextView_Tabs_Activity.bmps.get(index);

				image.setImageBitmap(lastbitmap);
				text_layout.addView(image);
				
				// textImages gets one entry per bitmap taken from bmps, in the same order, which
				// removeImage relies on when it removes from both ends.
				textImages.add(image);
				image.setOnTouchListener(new MultiTouchListener());
			}
		}
	}

	public void galleryImage(int resultCode, Intent intent)

			throws IOException {

		
		 selectedImage = intent.getData();
		String imagePath = getRealPathFromURI(getContentResolver(), selectedImage);

		BitmapFactory.Options options = new BitmapFactory.Options();

		// inSampleSize 2 decodes at half the width and height, a quarter of the pixels; a
		// 4000x3000 file becomes 2000x1500.
		options.inSampleSize = 2;

		camergallerychangeBitmap = BitmapFactory.decodeFile(imagePath, options);

		cameraGalleryImage.setImageBitmap(camergallerychangeBitmap);
		cameraGalleryImage.setOnTouchListener(new MultiTouchListener());
	}
	/**
	 * Queries the resolver for the Uri's row and returns its MediaStore DATA column, which is the
	 * file path the decoders need.
	 */
	public static String getRealPathFromURI(ContentResolver resolver, Uri uri) {

		Cursor cursor = resolver

		.query(uri,

		null, null, null, null);

		// When the query yields no cursor, no row or no data column, the Uri's own path is used
		// as the file path.
		if (cursor == null) {

			return uri.getPath();

		} else {

			boolean found = cursor.moveToFirst();

			int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);

			// The fallback is also used when the cursor has no rows or the DATA column is missing,
			// where getColumnIndex returns -1.
			String Imagepath = found && idx >= 0 ? cursor.getString(idx) : uri.getPath();

			cursor.close();

			return Imagepath;

		}

	}

	public void cameraImage(int requestCode, Intent intent)

			throws IOException {

		// The intent parameter is unused; the path comes from the output file Uri stored when the
		// camera was launched.
		String imagePath = getRealPathFromURI(getContentResolver(), selectedImage);

		BitmapFactory.Options options = new BitmapFactory.Options();

		options.inSampleSize = 2;

		camergallerychangeBitmap = BitmapFactory.decodeFile(imagePath, options);

		cameraGalleryImage.setImageBitmap(camergallerychangeBitmap);
		cameraGalleryImage.setOnTouchListener(new MultiTouchListener());
	}
	
	
}
