/*
 * Form for asking that a public account be added: the user picks a QR-code image and an avatar,
 * fills in several text fields, chooses a category and submits. Categories first come from a
 * bundled asset file and are then replaced by the list returned for request 1002; both write into
 * the one list the spinner adapter holds. Picked images return through onActivityResult, which
 * keeps the QR Uri and avatar path and shows 75x75 thumbnails. On submit the fields are checked in
 * order, the QR image is decoded with ZXing, the data is serialized to JSON with a "0" prefix,
 * matched against locally stored AskApplyEntity rows and handed to AskApplySubmitTask.
 */
package com.bradavia.android.weixin.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.bradavia.android.weixin.BaseFragment;
import com.bradavia.android.weixin.adapter.CategoryListAdapter;
import com.bradavia.android.weixin.entity.AskApplyEntity;
import com.bradavia.android.weixin.entity.CategoryItemEntity;
import com.bradavia.android.weixin.entity.CategoryListEntity;
import com.bradavia.android.weixin.entity.GetResultEntity;
import com.bradavia.android.weixin.helper.EntityListParser;
import com.bradavia.android.weixin.helper.WeixinHelper;
import com.bradavia.android.weixin.qrcode.BitmapLuminanceSource;
import com.bradavia.android.wxzs360.R;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.ChecksumException;
import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.tandy.android.fw2.utils.ToastUtils;
import com.tandy.android.fw2.utils.BitmapHelper;
import com.tandy.android.fw2.utils.CheckUtils;
import com.tandy.android.fw2.utils.NetworkUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import net.tsz.afinal.FinalDb;

import org.json.JSONException;
import org.json.JSONObject;

public class AskApplyFragment extends BaseFragment implements View.OnClickListener {
	private EditText qqAccountEdit, publicAccountEdit, nicknameEdit, keywordEdit, descEdit;
	private Spinner categorySpinner;
	private ImageButton avatarButton, qrButton;
	/**
	 * Filesystem path of the chosen avatar; submit is refused while it is empty, and resetForm
	 * clears it.
	 */
	String avatarPath;
	/**
	 * Uri of the chosen QR image, set on every successful pick even when no thumbnail can be
	 * decoded; submitApply decodes the full image again from it.
	 */
	private Uri qrUri;
	/**
	 * The spinner adapter is built over this same list, so loadCategories changes it in place with
	 * clear and addAll; assigning a new list here would leave the spinner showing the old one.
	 */
	private List<CategoryItemEntity> categories = new ArrayList<CategoryItemEntity>();
	Dialog dialog;

	/**
	 * Two passes: the first reads only the dimensions, the second decodes with the chosen sample
	 * size; returns null when the file cannot be decoded, which every caller checks before using
	 * the result.
	 */
	private Bitmap decodeSampledBitmap(String picturePath) {
		// 第一次 inJustDecodeBounds为true来获得图片大小
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(picturePath, opts);
		// Each side is divided by 200 and truncated, and the larger ratio wins. For a 1200x800
		// image, heightRatio = 4 and widthRatio = 6, so inSampleSize is 6. When both sides are under 200,
		// both ratios are 0 and the image decodes at full size.
		int heightRatio = (int) (opts.outHeight / (200f));
		int widthRatio = (int) (opts.outWidth / (200f));
		if (heightRatio > 0 || widthRatio > 0) {
			opts.inSampleSize = heightRatio > widthRatio ? heightRatio : widthRatio;
		} else {
			opts.inSampleSize = 1;
		}

		// Without this reset the second decode would again fill in only the bounds and return no
		// bitmap.
		opts.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(picturePath, opts);
	}

	/**
	 * Returns the text of a QR code found in the bitmap, or null when none is found or its
	 * checksum or format is invalid; submitApply treats null as a decode error. The UTF-8 hint
	 * tells the reader how to interpret byte-mode content.
	 */
	private String decodeQrCode(Bitmap bitmap) {
		String content = null;
		Hashtable<DecodeHintType, String> hints = new Hashtable<DecodeHintType, String>();
		hints.put(DecodeHintType.CHARACTER_SET, "utf-8");
		BitmapLuminanceSource source = new BitmapLuminanceSource(bitmap);
		BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(source));
		QRCodeReader reader = new QRCodeReader();
		try {
			Result result = reader.decode(binaryBitmap, hints);
			content = result.getText();
		} catch (NotFoundException e) {

			e.printStackTrace();
		} catch (ChecksumException e) {

			e.printStackTrace();
		} catch (FormatException e) {

			e.printStackTrace();
		}

		return content;
	}

	/**
	 * @param uri
	 *            The Uri to query.
	 */
	private String getImagePath(Uri uri) {
		// A pick that returns no Uri has no path.
		if (CheckUtils.isNull(uri)) {
			return null;
		}
		// Resolves a content Uri to a file path through the MediaStore DATA column. Every way this
		// can fail (no activity or resolver, a null cursor, an empty cursor whose getString
		// throws, or any other exception) falls back to the Uri's own path, and the cursor is
		// closed in all cases.
		String[] projection = { MediaStore.Images.Media.DATA };
		try {
			if (CheckUtils.isNotNull(getSherlockActivity()) && CheckUtils.isNotNull(getSherlockActivity().getContentResolver())) {
				Cursor cursor = getSherlockActivity().getContentResolver().query(uri, projection, null, null, null);
				if (CheckUtils.isNotNull(cursor)) {
					try {
						int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
						cursor.moveToFirst();
						return cursor.getString(columnIndex);
					} finally {
						cursor.close();
					}
				}
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return uri.getPath();
	}

	/**
	 * Request code 1000 is used for the QR image and 1001 for the avatar; onActivityResult
	 * dispatches on the same numbers.
	 */
	private void pickImage(int requestCode) {
		Intent intent = new Intent();
		/* 开启Pictures画面Type设定为image */
		intent.setType("image/*");
		/* 使用Intent.ACTION_GET_CONTENT这个Action */
		intent.setAction(Intent.ACTION_GET_CONTENT);
		/* 取得相片后返回本画面 */
		startActivityForResult(intent, requestCode);
	}

	private void initViews(View view) {

		Button submit = (Button) view.findViewById(R.id.btn_submit);
		Button reset = (Button) view.findViewById(R.id.btn_reset);
		TextView qrHelperTextView = (TextView) view.findViewById(R.id.txv_qr_helper);
		TextView oneKeyFollowTextView = (TextView) view.findViewById(R.id.txv_one_key_follow);
		qrButton = (ImageButton) view.findViewById(R.id.imb_add_qr);
		avatarButton = (ImageButton) view.findViewById(R.id.imb_add_avater);
		categorySpinner = (Spinner) view.findViewById(R.id.spr_account_category);
		descEdit = (EditText) view.findViewById(R.id.edt_account_desc);
		keywordEdit = (EditText) view.findViewById(R.id.edt_account_key_word);

		nicknameEdit = (EditText) view.findViewById(R.id.edt_account_nickname);
		publicAccountEdit = (EditText) view.findViewById(R.id.edt_public_account);
		qqAccountEdit = (EditText) view.findViewById(R.id.edt_qq_account);

		String oneKeyFollow = getString(R.string.label_one_key_follow);
		SpannableString spanString = new SpannableString(oneKeyFollow);
		// Underline and blue cover every character except the first and last, e.g. a 6-character
		// label is styled at indices 1 to 4; the label needs at least two characters for these
		// bounds to be valid.
		spanString.setSpan(new UnderlineSpan(), 1, oneKeyFollow.length() - 1,
				Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		spanString.setSpan(new ForegroundColorSpan(Color.BLUE), 1, oneKeyFollow.length() - 1,
				Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		oneKeyFollowTextView.setText(spanString);
		qrButton.setOnClickListener(this);
		avatarButton.setOnClickListener(this);
		qrHelperTextView.setOnClickListener(this);
		submit.setOnClickListener(this);
		reset.setOnClickListener(this);
		oneKeyFollowTextView.setOnClickListener(this);
		// The bundled list fills the spinner before any network reply, so a category can be chosen
		// offline; readAssetText joins the asset's lines without line breaks before parsing.
		loadCategories(readAssetText("category.txt"));
		categorySpinner.setAdapter(new CategoryListAdapter(getSherlockActivity(), categories));
		categorySpinner.setSelection(0);
	}

	private boolean isBlank(String string) {
		// True for null, empty or whitespace-only text.
		return CheckUtils.isEmpty(string) || CheckUtils.isEmpty(string.trim());
	}

	/**
	 * Returns true only when param is non-empty, the activity exists and no stored AskApplyEntity
	 * has exactly this param; each refusal shows its own toast.
	 */
	private boolean canSubmit(String param) {
		boolean isCanSubmit = false;
		if (CheckUtils.isEmpty(param)) {
			ToastUtils.show(R.string.hint_submit_fail);
			return isCanSubmit;
		}
		if (CheckUtils.isNull(getSherlockActivity())) {
			ToastUtils.show(R.string.hint_submit_fail);
		} else {
			// 转义单引号，防止拼接查询条件时被注入
			List<AskApplyEntity> askApplyEntities = FinalDb.create(getSherlockActivity()).findAllByWhere(
					AskApplyEntity.class, String.format("param = '%s'", param.replace("'", "''")));
			// A stored row with an identical param blocks submission with the under-review hint.
			if (askApplyEntities.size() > 0) {
				ToastUtils.show(R.string.hint_submit_account_is_review);
			} else {
				isCanSubmit = true;
			}
		}
		return isCanSubmit;
	}

	private String readAssetText(String fileName) {
		// Lines are appended without separators; on an IOException the text read so far, possibly
		// empty, is returned, and the reader is closed either way.
		StringBuilder builder = new StringBuilder();
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(getResources()
				.getAssets().open(fileName)))) {
			String line = null;
			while ((line = reader.readLine()) != null) {
				builder.append(line);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return builder.toString();
	}

	private void loadInitialData() {
		// Without a network nothing is requested and the asset categories stay in place; the reply
		// arrives in onResponse.
		if (NetworkUtils.isNetworkAvailable(getSherlockActivity())) {
			GetResultEntity resultEntity = new GetResultEntity(1002);
			JSONObject jsonObject = toJsonObject(resultEntity, GetResultEntity.class);
			postRequestWithId(1002, jsonObject);
		}
	}

	private void submitApply() {
		// The QR is decoded from the full picked image, not from the 75x75 thumbnail shown on the
		// button.
		Bitmap bitmap = decodeSampledBitmap(getImagePath(qrUri));
		String content = null;
		if (CheckUtils.isNull(bitmap)) {
			ToastUtils.show(R.string.hint_qr_decode_error);
		} else {
			content = decodeQrCode(bitmap);
			String qqNum = qqAccountEdit.getText().toString().trim();
			String publicNum = publicAccountEdit.getText().toString().trim();
			String nickName = nicknameEdit.getText().toString().trim();
			String keywords = keywordEdit.getText().toString().trim();
			int position = categorySpinner.getSelectedItemPosition();
			@SuppressWarnings("unchecked")
			int categoryId = ((CategoryItemEntity) categorySpinner.getAdapter().getItem(position)).getId();
			String desc = descEdit.getText().toString().trim();
			if (CheckUtils.isEmpty(content)) {
				ToastUtils.show(R.string.hint_qr_decode_error);
			} else {
				String param = null;
				JSONObject jsonObject = new JSONObject();
				try {
					jsonObject.put("qqhm", qqNum);
					jsonObject.put("wxzh", publicNum);
					jsonObject.put("jxdz", content);
					jsonObject.put("info", desc);
					jsonObject.put("keywords", keywords);
					jsonObject.put("nickname", nickName);
					jsonObject.put("type", categoryId);
					jsonObject.put("xtpt", 1);
					param = jsonObject.toString();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if (CheckUtils.isNotEmpty(param)) {
					// The string checked and sent is "0" followed by the JSON, e.g. 0{"qqhm":...};
					// if building the JSON failed, param stays null and canSubmit rejects it with
					// the submit-fail toast.
					param = "0".concat(param.trim());
				}
				if (canSubmit(param)) {

					// The task receives this fragment along with the prefixed string.
					new AskApplySubmitTask(this).execute(param);
				}
			}

		}
	}

	/**
	 * Existing categories are kept when data is empty or parses to an empty list.
	 */
	private void loadCategories(String data) {
		if (!CheckUtils.isEmpty(data)) {
			List<CategoryItemEntity> categoryItems = EntityListParser.parseCategories(data);
			if (!CheckUtils.isEmpty(categoryItems)) {
				categories.clear();
				categories.addAll(categoryItems);
			}
		}
	}

	/**
	 * Returns every field to its initial state and clears qrUri and avatarPath, so the next submit
	 * fails validation until both images are picked again.
	 */
	final void resetForm() {
		categorySpinner.setSelection(0);
		descEdit.setText("");
		keywordEdit.setText("");
		nicknameEdit.setText("");
		publicAccountEdit.setText("");
		qqAccountEdit.setText("");
		avatarButton.setImageResource(R.drawable.btn_add_user_avater);
		qrButton.setImageResource(R.drawable.btn_add_qr);
		qrUri = null;
		avatarPath = null;
	}

	@Override
	public String getTitle() {
		return null;
	}

	/**
	 * Any reply the base class does not consume is parsed as a category list, whatever its
	 * requestId. Returns true only when categories were reloaded; the selected position is read
	 * before and restored after notifyDataSetChanged so the user's choice survives the refresh.
	 */
	@Override
	public boolean onResponse(int requestId, JSONObject response, Object... params) {
		boolean isUpdate = true;
		CategoryListEntity categoryListEntity = null;
		if (super.onResponse(requestId, response, params)) {
			isUpdate = false;
		} else {
			if (CheckUtils.isEmpty(response)) {
				isUpdate = false;
			} else {
				categoryListEntity = com.tandy.android.fw2.jsonwork.serializer.JsonSerializer.fromJson(response, CategoryListEntity.class);
				if (CheckUtils.isNull(categoryListEntity)) {
					isUpdate = false;
				} else {
					loadCategories(categoryListEntity.getCategoryList());
					int pos = categorySpinner.getSelectedItemPosition();
					((CategoryListAdapter) categorySpinner.getAdapter()).notifyDataSetChanged();
					categorySpinner.setSelection(pos);
				}

			}
		}
		return isUpdate;
	}

	@Override
	public int getIconResId() {
		return 0;
	}

	@Override
	public String getPageName() {
		return null;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled picks change nothing, leaving the earlier Uri, path and thumbnails as they
		// were.
		if (resultCode == Activity.RESULT_OK) {
			Bitmap resizeBitmap = null;
			switch (requestCode) {
			case 1000:
				qrUri = data.getData();
				Bitmap qrBitmap = decodeSampledBitmap(getImagePath(qrUri));
				if (CheckUtils.isNotNull(qrBitmap)) {
					resizeBitmap = BitmapHelper.resize(qrBitmap, 75, 75);
					qrButton.setImageBitmap(resizeBitmap);
				}
				break;
			case 1001:
				Uri avatarUri = data.getData();
				// When the pick returns no Uri, avatarPath keeps its earlier value, so the failure
				// toast below appears only if no avatar path is known at all.
				if (CheckUtils.isNotNull(avatarUri)) {
					avatarPath = getImagePath(avatarUri);
				}
				Bitmap avatarBitmap = decodeSampledBitmap(getImagePath(avatarUri));
				if (CheckUtils.isNotNull(avatarBitmap)) {
					resizeBitmap = BitmapHelper.resize(avatarBitmap, 75, 75);
					avatarButton.setImageBitmap(resizeBitmap);
				}
				if (CheckUtils.isEmpty(avatarPath)) {
					Toast.makeText(getActivity(), "头像选取失败", Toast.LENGTH_SHORT).show();
				}
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Submit checks run in this order and stop at the first failure with its own hint: avatar,
		// QR, QQ number, public account, keyword, nickname, description.
		switch (v.getId()) {
		case R.id.imb_add_qr:
			pickImage(1000);
			break;
		case R.id.imb_add_avater:
			pickImage(1001);
			break;
		case R.id.txv_qr_helper:
			WeixinHelper.startSingleFragment(QRHelperFragment.class.getName());
			break;
		case R.id.btn_submit:
			if (CheckUtils.isEmpty(avatarPath)) {
				ToastUtils.show(R.string.hint_with_out_user_avater);
			} else if (CheckUtils.isNull(qrUri)) {
				ToastUtils.show(R.string.hint_with_out_qr);
			} else if (isBlank(qqAccountEdit.getText().toString())) {
				ToastUtils.show(R.string.hint_with_out_qq_num);
			} else if (isBlank(publicAccountEdit.getText().toString())) {
				ToastUtils.show(R.string.hint_with_out_public_num);
			} else if (isBlank(keywordEdit.getText().toString())) {
				ToastUtils.show(R.string.hint_with_out_keyword);
			} else if (isBlank(nicknameEdit.getText().toString())) {
				ToastUtils.show(R.string.hint_with_out_nickname);
			} else if (isBlank(descEdit.getText().toString())) {
				ToastUtils.show(R.string.hint_with_out_desc);
			} else {
				submitApply();
			}
			break;
		case R.id.btn_reset:
			resetForm();
			break;
		case R.id.txv_one_key_follow:
			WeixinHelper.followWeixinAccount(getActivity(),
					"http://weixin.qq.com/r/exampleQrCode?username=example_account");
			WeixinHelper.postStatistic("addgzs", "00000000-0000-0000-0000-000000000000");
			break;
		default:
			break;
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Needed so this fragment receives onOptionsItemSelected, including the home button
		// handled there.
		setHasOptionsMenu(true);
	}

	/**
	 * Adds no items of its own to the menu.
	 */
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The action bar gets this form's title and an up arrow, which onOptionsItemSelected
		// handles.
		getSherlockActivity().getSupportActionBar().setHomeButtonEnabled(true);
		getSherlockActivity().getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSherlockActivity().getSupportActionBar().setTitle(getString(R.string.title_ask));

		return inflater.inflate(R.layout.frg_ask_applay, container, false);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {

		case android.R.id.home:
			// Up closes the whole host activity rather than returning to a previous fragment.
			getSherlockActivity().finish();
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// initViews must run first: it creates the spinner adapter that onResponse casts and
		// refreshes when the category reply arrives.
		initViews(view);
		loadInitialData();
	}
}
