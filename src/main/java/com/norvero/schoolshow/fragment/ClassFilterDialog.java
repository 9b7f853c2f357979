/*
 * Shows a grade-and-class picker in a half-screen popup just below the title bar. Once the view
 * exists, it posts the user's organization id to the server. FilterRequestCallback saves the
 * response body to preferences and passes it to parseGrades, which rebuilds the grades list that
 * GradeAdapter renders. Teachers see only the grades that hold their own classes, and users at
 * SCHOOL_MASTER or above see every grade. A class pick goes to the optional
 * GradeClassSelectListener, while the "all" button and cancellation go to FilterCallback, which
 * the host activity must implement.
 */
package com.norvero.schoolshow.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.common.entity.CUser;
import com.common.entity.Clazz;
import com.common.util.PreferenceHelper;
import com.common.util.ToastHelper;
import com.common.widget.LoadingDialog;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.norvero.schoolshow.AppResources;
import com.norvero.schoolshow.entity.ShowClassInfo;
import com.norvero.schoolshow.entity.ShowGrade;
import com.norvero.schoolshow.entity.ShowParamsBuilder;
import com.norvero.schoolshow.show.widget.GradeAdapter;
import com.norvero.schoolshow.url.UrlBuilder;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ClassFilterDialog extends DialogFragment implements AdapterView.OnItemClickListener,
		GradeAdapter.OnClassSelectListener {

	static final String TAG = ClassFilterDialog.class.getSimpleName();
	private List<ShowGrade> grades;
	private GradeAdapter gradeAdapter;
	private LoadingDialog loadingDialog;
	/**
	 * Package-visible so FilterRequestCallback can show network and server messages through it.
	 */
	ToastHelper messageHelper;

	private ListView listView;
	private GradeClassSelectListener listener;

	private TextView allButton;
	private String filterId;
	/**
	 * Assigned just before each use, from the host activity, by the "all" handler and by onCancel.
	 */
	FilterCallback callback;

	/**
	 * The request is sent asynchronously; its result arrives in FilterRequestCallback, which calls
	 * saveFilter and then parseGrades on this dialog. The JSON is sent as a form field named
	 * "json", not as the raw body.
	 */
	private void loadClassFilter(String organizationId, String keyword) {
		String json = ShowParamsBuilder.getInstance(getActivity()).ClassFilter(organizationId, keyword);
		String url = UrlBuilder.getBaseUrl() + "";
		
		RequestParams params = new RequestParams(); 
		params.setHeader("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");  
		params.addBodyParameter("json", json);
		HttpUtils httpUtil = new HttpUtils();
		httpUtil.send(HttpRequest.HttpMethod.POST, url, params, new FilterRequestCallback(this));
	}

	/**
	 * Copies into the adapter's list: for teachers, a pruned copy of each grade; for school
	 * masters and above, the server list as-is. Any other authority type leaves the list empty.
	 */
	private void filterGrades(List<ShowGrade> serverGrades) {
		CUser user = CUser.getCurrentUser();
		if (user.authorityType == CUser.TEACHER) {
			List<Clazz> teacherClassez = user.classes;
			if (teacherClassez != null && teacherClassez.size() > 0) {
				// Rebuilds the teacher's classes as ShowClassInfo objects so they can be matched
				// against the server's classes with contains, which relies on ShowClassInfo's
				// equals.
				List<ShowClassInfo> teacherClassIds = new ArrayList<ShowClassInfo>();
				for (int i = 0; i < teacherClassez.size(); i++) {
					Clazz clazz = teacherClassez.get(i);
					ShowClassInfo classInfo = new ShowClassInfo();
					classInfo.classId = clazz.classId;
					classInfo.className = clazz.className;
					teacherClassIds.add(classInfo);
				}

				List<ShowGrade> teacherGrades = new ArrayList<ShowGrade>();
				for (int i = 0; i < serverGrades.size(); i++) {
					ShowGrade showGrade = serverGrades.get(i);
					List<ShowClassInfo> classz = showGrade.classes;
					// A new grade object is built so that the server grade is not altered; only
					// matching classes are added to it. For example, with server classes A, B and
					// C and a teacher in class B, the grade keeps only B.
					ShowGrade grade = new ShowGrade();
					grade.gradeId = showGrade.gradeId;
					grade.gradeName = showGrade.gradeName;
					boolean isBelongToGrades = false;
					for (int j = 0; j < classz.size(); j++) {
						ShowClassInfo showClass = classz.get(j);
						if (teacherClassIds.contains(showClass)) {
							isBelongToGrades = true;
							grade.addClassInfo(showClass);
						}
					}
					// Grades with no matching class are dropped entirely, so a teacher never sees
					// an empty grade heading.
					if (isBelongToGrades) {
						teacherGrades.add(grade);
					}
				}

				// Runs only when the teacher has at least one class; otherwise grades stays empty
				// and the adapter is not notified.
				grades.addAll(teacherGrades);
				gradeAdapter.notifyDataSetChanged();
			}
		} else if (user.authorityType >= CUser.SCHOOL_MASTER) {
			grades.addAll(serverGrades);
			gradeAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Stores the whole response body as a JSON string under the "class_filter" preferences with
	 * key "class_filter_key". It is called before parseGrades, so it is saved even if parsing
	 * later fails.
	 */
	final void saveFilter(JSONObject jsonObject) {
		PreferenceHelper.saveString(getActivity(), "class_filter",
				"class_filter_key", jsonObject.toString());
	}

	final void dismissLoading() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
	}

	/**
	 * Throws JSONException when the body has no "grades" array; FilterRequestCallback catches it
	 * and shows a load-failed message. Old entries are cleared before filtering, so repeated loads
	 * do not add duplicates.
	 */
	final void parseGrades(JSONObject body) throws JSONException {

		JSONArray gradeArray = body.getJSONArray("grades");
		Gson gson = new Gson();
		// The TypeToken subclass carries the generic List<ShowGrade> type, which Gson needs to
		// build typed elements from a JSON array.
		Type type = new GradeListTypeToken(this).getType();
		List<ShowGrade> classifiedGrades = gson.fromJson(gradeArray.toString(), type);
		if (grades.size() > 0) grades.clear();
		filterGrades(classifiedGrades);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

	}

	/**
	 * Called by GradeAdapter when a class row is picked. The dialog closes even when the activity
	 * did not implement GradeClassSelectListener.
	 */
	@Override
	public void onClassSelected(ShowGrade grade, ShowClassInfo classInfo) {
		if (listener != null) {
			listener.onGradeClassSelected(grade, classInfo);
		}
		dismiss();
	}

	/**
	 * The class-pick listener is optional and checked with instanceof, unlike FilterCallback,
	 * which is cast without a check.
	 */
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		if (activity != null && activity instanceof GradeClassSelectListener) {
			listener = (GradeClassSelectListener) activity;
		}
	}

	public interface GradeClassSelectListener {
		void onGradeClassSelected(ShowGrade grade, ShowClassInfo classInfo);
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		super.onCancel(dialog);

		// Cancelling, for example with the back key or a touch outside, tells the activity that no
		// filter was chosen; this requires the activity to implement FilterCallback.
		callback = (FilterCallback) getActivity();
		callback.onFilterCancelled();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The "filter_id" argument marks the currently selected class in the adapter; without
		// arguments it stays null.
		Bundle bundle = getArguments();
		if (bundle != null) {
			filterId = bundle.getString("filter_id");
		}
		messageHelper = new ToastHelper(getActivity());
		loadingDialog = new LoadingDialog(getActivity());
		// The list is created once here and shared by reference with GradeAdapter, so parseGrades
		// and filterGrades change it in place and then notify the adapter.
		grades = new ArrayList<ShowGrade>();
		gradeAdapter = new GradeAdapter(getActivity(), grades);
		gradeAdapter.setSelectListener(this);
		gradeAdapter.setCurrentClassId(filterId);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = super.onCreateDialog(savedInstanceState);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		Window window = dialog.getWindow();

		// A transparent window background lets the inflated layout supply its own look, with no
		// default dialog frame.
		window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		return dialog;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(AppResources.Layout.fragment_dialog_classaltum_filter, container,
				false);
		allButton = (TextView) view.findViewById(AppResources.Id.tv_all);
		allButton.setOnClickListener(new AllFilterClickListener(this));

		listView = (ListView) view.findViewById(AppResources.Id.list_view);
		listView.setAdapter(gradeAdapter);
		listView.setOnItemClickListener(this);
		return view;
	}

	// 设置dialog的宽高和位置

	@Override
	public void onResume() {
		super.onResume();
		Dialog dialog = getDialog();
		DisplayMetrics dm = getResources().getDisplayMetrics();
		// This vertical offset is the title-bar height, so the popup opens directly beneath the
		// title bar instead of covering it.
		int height = getResources().getDimensionPixelOffset(AppResources.Dimen.default_title_height);
		android.view.WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
		// Half the screen height at full width; for example, a 1920-pixel-tall screen gives a
		// 960-pixel popup. A dimAmount of 0 leaves the content behind undimmed.
		params.height = (int) (dm.heightPixels * 0.5);
		params.width = dm.widthPixels;
		params.gravity = Gravity.TOP;
		params.y = height;
		params.dimAmount = 0.0f;

		dialog.getWindow().setAttributes((android.view.WindowManager.LayoutParams) params);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The load starts only after the views exist, with an empty keyword, so results always
		// have an adapter to render into.
		loadClassFilter(CUser.getCurrentUser().organizationId, "");
	}

	/**
	 * Must be implemented by the host activity: the "all" button and onCancel cast getActivity()
	 * to it without a check.
	 */
	public interface FilterCallback {
		void onFilterSelected(String filterName, boolean isRefresh);

		void onFilterCancelled();
	}
}
