/*
 * Robolectric tests that drive the teacher's work-mode screens through an AppHost, which logs in,
 * opens screens, clicks views and runs the main looper until a condition holds. Each test walks
 * real activities, dialogs and pickers and then checks two things: what the screen shows (list
 * rows, toasts, dialog fields) and what the host's backend `db` holds afterwards. The private
 * helpers walk view trees for two reasons. Several fragments reuse the same list or tree id, and
 * list rows are built straight from adapters rather than read from the laid-out screen. Every
 * expected count assumes the data as the AppHost seeds it when the test starts.
 */
package com.quanoNia;

import static com.quanoNia.AppHost.click;
import static com.quanoNia.AppHost.next;
import static com.quanoNia.AppHost.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.SyriFen.Class_member_Activity;
import com.SyriFen.Exam_Zy_List_Activity;
import com.SyriFen.My_Class_Activity;
import com.SyriFen.Shijuan_YuLan_Tobuzhi_activity;
import com.SyriFen.Shijuan_Ziiyuan_Activity;
import com.SyriFen.Ti_ZiYuan_Activity;
import com.SyriFen.Ti_ZiYuan_Zuoye_Activity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * The teacher's work-mode jobs (classes and students, binding, the paper library, building and assigning
 * papers, checking homework, editing questions, resources, documents), through the real screens
 * against the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class TeachingJobsTest {

	/**
	 * Built anew before each test and stopped after it. It is the entry for logging in, for work
	 * mode and for reading the backend `db`.
	 */
	private AppHost host;

	/**
	 * Runs before every test, so no test sees the AppHost of an earlier one.
	 */
	@Before
	public void setUp() throws Exception {
		host = new AppHost();
	}

	@After
	public void tearDown() {
		// JUnit runs this after failing tests too, so the host is stopped even when an assertion
		// throws.
		host.stop();
	}

	// ---- private helpers

	/** Types into a field of the latest dialog. */
	private static void typeInDialog(int id, String text) {
		((TextView) ShadowDialog.getLatestDialog().findViewById(id)).setText(text);
	}

	/** The view with this id in the newest dialog that still shows one. */
	private static View inDialogs(int id) {
		// This list can still hold dialogs that were dismissed, which is why the loop below checks
		// `isShowing` as well as the id.
		List<android.app.Dialog> shown = ShadowDialog.getShownDialogs();
		// Walks from the end, so the newest showing dialog that has the id wins.
		for (int i = shown.size() - 1; i >= 0; i--) {
			if (shown.get(i).isShowing() && shown.get(i).findViewById(id) != null) {
				return shown.get(i).findViewById(id);
			}
		}
		// Null when no showing dialog has a view with this id.
		return null;
	}

	/** Every view with this id under the screen (several fragments may share a layout). */
	private static List<View> all(Activity a, int id) {
		// Views come back in depth-first tree order, parent before children. Callers rely on that
		// order to tell the fragments apart by index, for example index 0 versus 1 of
		// `Old_Exam_lv`.
		List<View> out = new ArrayList<>();
		// Starts at the activity's decor view, so views inside dialogs, which have their own
		// windows, are not included.
		collect(a.getWindow().getDecorView(), id, out);
		return out;
	}

	/**
	 * Recursive pre-order walk that adds the view itself before searching its children.
	 */
	private static void collect(View v, int id, List<View> out) {
		if (v.getId() == id) {
			out.add(v);
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), id, out);
			}
		}
	}

	/** The rows' texts of a list (each row built by its adapter). */
	private static List<String> rows(AdapterView<?> list) {
		// Builds one string per adapter position by joining that row's TextView texts with "|".
		// For example, a row with texts "A" and "B" becomes "A|B".
		List<String> out = new ArrayList<>();
		Adapter adapter = list.getAdapter();
		// With no adapter set yet, the loop never runs and the result is an empty list.
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			List<String> texts = new ArrayList<>();
			// Passing a null convertView makes the adapter build a fresh row, so the texts reflect
			// the adapter's current data whether or not the row is laid out.
			textsOf(adapter.getView(i, null, list), texts);
			out.add(String.join("|", texts));
		}
		return out;
	}

	private static void textsOf(View v, List<String> out) {
		// Subclasses of TextView such as Button and EditText count as well.
		if (v instanceof TextView) {
			out.add(((TextView) v).getText().toString());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				textsOf(((ViewGroup) v).getChildAt(i), out);
			}
		}
	}

	private static int count(AdapterView<?> list) {
		// Returns 0 instead of throwing while the adapter is unset, so `runUntil` can poll this
		// before a list has loaded.
		return list.getAdapter() == null ? 0 : list.getAdapter().getCount();
	}

	/** A tap on row i of a list. */
	private static void tapRow(AdapterView<?> list, int i) {
		// The row view is built fresh by the adapter, and both the position and the id passed are
		// `i`, not the adapter's own item id.
		list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
		// Drains the main looper so that work the click posts has run before the test goes on.
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	/** A tap on the view with this id inside row i, as the adapter builds it. */
	private static void tapInRow(AdapterView<?> list, int i, int id) {
		// Clicks a child of a freshly built row, so only the click listeners the adapter sets in
		// `getView` take effect.
		list.getAdapter().getView(i, null, list).findViewById(id).performClick();
		// Drains the main looper, as in `tapRow`.
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	private JsonObject classNamed(String name) {
		// The tests use a null result here to mean that no class with this name exists.
		return backendFind("teaching_classes", "Class_name", name);
	}

	private JsonObject backendFind(String key, String field, String value) {
		// Looks in the named array of the backend `db` for the entry whose `field` equals `value`.
		return backend.Backend.find(host.backend.db.getAsJsonArray(key), field, value);
	}

	// ---- classes and their courses

	@Test
	public void classesAreListedAddedRenamedAndDeleted() throws Exception {
		// Logs in with this user name and password and lands on the work-mode screen.
		Activity work = host.workMode("13800000002", "654321");
		// Opens the screen of the teacher's classes.
		click(work, R.id.KC_zhangjie);
		Activity classes = next(work);
		assertTrue(classes instanceof My_Class_Activity);
		AdapterView<?> list = classes.findViewById(R.id.Old_Exam_lv);
		// The list loads asynchronously, so the test waits for the two seeded classes.
		assertTrue(runUntil(() -> count(list) == 2));
		assertTrue(rows(list).get(0).contains("高一数学提高班"));
		assertTrue(rows(list).get(0).contains("成员：2人"));

		// Opens the dialog for adding a class.
		click(classes, R.id.tianjia);
		typeInDialog(R.id.class_name_edt, "高一数学竞赛班");
		// The grade chosen in the dialog goes with the new class: 高中, 高二.
		((android.widget.Spinner) ShadowDialog.getLatestDialog().findViewById(R.id.sssmySpinnerB)).setSelection(1);
		// Drains the looper so the spinner's selection listener runs before the dialog is
		// confirmed.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		click(classes, R.id.btn);
		assertTrue(AppHost.toastShows("添加成功"));
		assertTrue(runUntil(() -> count(list) == 3));
		// Selection index 1 reaches the stored class as a `GRADE_ID` of "11".
		assertEquals("11", classNamed("高一数学竞赛班").get("GRADE_ID").getAsString());

		// The new class was appended, so it is row 2 of 3. Tapping the row selects it for the
		// buttons below.
		tapRow(list, 2);
		// Opens the rename dialog for the selected class.
		click(classes, R.id.xiazai);
		typeInDialog(R.id.modity_name_edt, "高一数学培优班");
		click(classes, R.id.modity_btn);
		// The list reloads after the rename, so the test waits until row 2 carries the new name
		// while the count stays at 3.
		assertTrue(runUntil(() -> rows(list).size() == 3 && rows(list).get(2).contains("高一数学培优班")));

		// Selects the renamed class again, because the delete button acts on the selected row.
		tapRow(list, 2);
		click(classes, R.id.shanchu);
		assertTrue(runUntil(() -> count(list) == 2));
		// The renamed name is gone from the db, which shows that the deleted class is the one just
		// renamed.
		assertEquals(null, classNamed("高一数学培优班"));
	}

	@Test
	public void aClassNeedsANameThatTheFieldLetThrough() throws Exception {
		Activity work = host.workMode("13800000002", "654321");
		click(work, R.id.KC_zhangjie);
		Activity classes = next(work);
		AdapterView<?> list = classes.findViewById(R.id.Old_Exam_lv);
		assertTrue(runUntil(() -> count(list) == 2));
		click(classes, R.id.tianjia);
		// A digit is not allowed in a name: the field clears itself, and an empty name is refused.
		typeInDialog(R.id.class_name_edt, "Class 1");
		// The field empties itself on text containing a digit, before the dialog is ever
		// confirmed.
		assertEquals("", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.class_name_edt)).getText().toString());
		click(classes, R.id.btn);
		// The empty name is refused with a toast.
		assertEquals("请输入课程名称", AppHost.toast());
		// The db still holds the two seeded classes, so nothing was added.
		assertEquals(2, host.backend.db.getAsJsonArray("teaching_classes").size());
	}

	// ---- class members

	@Test
	public void aClassesStudentsAreListedAddedEditedAndDeleted() throws Exception {
		Activity work = host.workMode("13800000002", "654321");
		click(work, R.id.KC_zhangjie);
		Activity classes = next(work);
		AdapterView<?> list = classes.findViewById(R.id.Old_Exam_lv);
		assertTrue(runUntil(() -> count(list) == 2));
		// Selecting row 0 makes `yulan` open that class's members.
		tapRow(list, 0);
		click(classes, R.id.yulan);
		Activity members = next(classes);
		assertTrue(members instanceof Class_member_Activity);
		AdapterView<?> students = members.findViewById(R.id.Old_Exam_lv);
		assertTrue(runUntil(() -> count(students) == 2));
		assertTrue(rows(students).get(0).contains("张三"));
		assertTrue(rows(students).get(1).contains("王五"));

		// `tianjia` and then `yaoqing` open the dialog for adding a student.
		click(members, R.id.tianjia);
		click(members, R.id.yaoqing);
		typeInDialog(R.id.class_username_edt, "13800000061");
		typeInDialog(R.id.class_relyname_edt, "孙七");
		typeInDialog(R.id.class_password_edt, "777777");
		click(members, R.id.btn);
		assertTrue(runUntil(() -> count(students) == 3));
		assertTrue(rows(students).get(2).contains("孙七"));
		// The new user is stored with the password exactly as typed.
		assertEquals("777777", backend.Backend.str(backendFind("users", "username", "13800000061"), "pwd"));

		// `xiugai` inside row 1 opens the edit dialog prefilled for that student, whose user id
		// the assertion below shows to be 51.
		tapInRow(students, 1, R.id.xiugai);
		typeInDialog(R.id.class_relyname_edt, "王小五");
		typeInDialog(R.id.class_password_edt, "222222");
		click(members, R.id.btn);
		assertTrue(runUntil(() -> rows(students).get(1).contains("王小五")));
		// The edit changes the stored password of user 51.
		assertEquals("222222", backend.Backend.str(backendFind("users", "user_id", "51"), "pwd"));

		// Row 2 is the student added above, and deleting it brings the list back to two.
		tapInRow(students, 2, R.id.shanchu);
		assertTrue(runUntil(() -> count(students) == 2));
		// The class's own `students` array shrinks as well, not just the list on screen.
		assertEquals(2, classNamed("高一数学提高班").getAsJsonArray("students").size());
	}

	@Test
	public void aStudentNeedsAFreeUserNameANameAndALongEnoughPassword() throws Exception {
		Activity work = host.workMode("13800000002", "654321");
		click(work, R.id.KC_zhangjie);
		Activity classes = next(work);
		AdapterView<?> list = classes.findViewById(R.id.Old_Exam_lv);
		assertTrue(runUntil(() -> count(list) == 2));
		tapRow(list, 0);
		click(classes, R.id.yulan);
		Activity members = next(classes);
		AdapterView<?> students = members.findViewById(R.id.Old_Exam_lv);
		assertTrue(runUntil(() -> count(students) == 2));

		click(members, R.id.tianjia);
		click(members, R.id.yaoqing);
		// This user name already belongs to a seeded student.
		typeInDialog(R.id.class_username_edt, "13800000051");
		// Moving focus to the name field is what triggers the user-name check and its toast.
		ShadowDialog.getLatestDialog().findViewById(R.id.class_relyname_edt).requestFocus();
		assertTrue(AppHost.toastShows("该用户名已存在"));
		// Confirming with an empty real name is refused before anything is sent.
		click(members, R.id.btn);
		assertEquals("请填写真实姓名", AppHost.toast());
		typeInDialog(R.id.class_relyname_edt, "王五二");
		typeInDialog(R.id.class_password_edt, "123456");
		click(members, R.id.btn);
		// Once the other fields are filled, the taken user name still blocks the add.
		assertTrue(AppHost.toastShows("该用户名已存在"));
		// No row was added.
		assertEquals(2, count(students));

		// Opens the edit dialog of row 0, user id 1.
		tapInRow(students, 0, R.id.xiugai);
		typeInDialog(R.id.class_password_edt, "12345");
		click(members, R.id.btn);
		// Five characters are refused with a toast about the six-digit minimum.
		assertEquals("学生密码最少为6位数", AppHost.toast());
		// User 1's stored password is unchanged.
		assertEquals("123456", backend.Backend.str(backendFind("users", "user_id", "1"), "pwd"));
	}

	// ---- binding as a teacher of classes and subjects

	/** Ticks rows of the picker that the screen opened, confirms, and returns to the screen. */
	private static void pick(Activity from, int... rows) throws Exception {
		// The picker is whatever activity `from` started last.
		Activity picker = next(from);
		AdapterView<?> list = picker.findViewById(R.id.Switch_lv);
		// Waits until the list holds the last index given, so callers pass their indexes in
		// ascending order. Called with no index, `rows[rows.length - 1]` throws.
		assertTrue(runUntil(() -> count(list) > rows[rows.length - 1]));
		for (int i : rows) {
			// Each tap toggles a row. The binding test shows that tapping a ticked row again
			// unticks it.
			tapRow(list, i);
		}
		// Confirms the picker. This helper hands no result back to `from` itself.
		click(picker, R.id.Switch_bt);
	}

	@Test
	public void aTeacherBindsToChosenClassesSubjectsAndARole() throws Exception {
		// Logs in to the main screen instead of work mode. Binding is reached from the "my" tab.
		Activity main = host.login("13800000002", "654321", false);
		click(main, R.id.Navigation_my_rel);
		click(main, R.id.mine_bangding);
		Activity bind = next(main);
		assertTrue(bind instanceof BandDingTeacher_Activity);

		click(bind, R.id.chose_banji);
		// Ticks rows 0 and 2, so the screen reports two chosen classes.
		pick(bind, 0, 2);
		assertEquals("已选2个班级", ((TextView) bind.findViewById(R.id.banji_tv)).getText().toString());
		click(bind, R.id.chose_kemu);
		pick(bind, 1);
		assertEquals("已选1科目", ((TextView) bind.findViewById(R.id.kemu_tv)).getText().toString());
		click(bind, R.id.chose_jiaose);
		// The intent is read before `next` takes the role screen, so the result can be handed back
		// to `bind` below.
		Intent asked = shadowOf(bind).peekNextStartedActivityForResult().intent;
		Activity roles = next(bind);
		AdapterView<?> list = roles.findViewById(R.id.Switch_lv);
		assertTrue(runUntil(() -> count(list) == 2));
		tapRow(list, 1);
		click(roles, R.id.Switch_bt);
		// The role picker's result code and intent are delivered to `bind` by hand, which fills
		// `jiaose_tv`.
		shadowOf(bind).receiveResult(asked, shadowOf(roles).getResultCode(), shadowOf(roles).getResultIntent());
		assertEquals("任课老师", ((TextView) bind.findViewById(R.id.jiaose_tv)).getText().toString());

		click(bind, R.id.btn);
		assertTrue(AppHost.toastShows("绑定成功"));
		// The first entry of `teaching_bindings` is the binding just saved.
		JsonObject binding = host.backend.db.getAsJsonArray("teaching_bindings").get(0).getAsJsonObject();
		// The whole stored object is compared. The two chosen classes are joined with a comma as
		// "1001,1101", alongside the subject id "8" and the role id "2" for user "2".
		assertEquals("{\"userid\":\"2\",\"Class_ID\":\"1001,1101\",\"Subject_Type_Info_ID\":\"8\",\"SUB_ROLE_ID\":\"2\"}",
				binding.toString());
		// A successful binding finishes the screen.
		assertTrue(bind.isFinishing());
	}

	@Test
	public void bindingNeedsAllThreeChoicesAndAnEmptyPickClearsOne() throws Exception {
		Activity main = host.login("13800000002", "654321", false);
		click(main, R.id.Navigation_my_rel);
		click(main, R.id.mine_bangding);
		Activity bind = next(main);
		// The three checks come in a fixed order: class, then subject, then role. Each toast
		// appears only once the earlier choices are filled.
		click(bind, R.id.btn);
		assertEquals("请选择班级", AppHost.toast());
		click(bind, R.id.chose_banji);
		pick(bind, 0);
		click(bind, R.id.btn);
		assertEquals("请选择科目", AppHost.toast());
		click(bind, R.id.chose_kemu);
		pick(bind, 0);
		click(bind, R.id.btn);
		assertEquals("请选择角色", AppHost.toast());
		// Unticking the chosen class leaves none: the class choice is cleared again.
		click(bind, R.id.chose_banji);
		// Row 0 is ticked from the first pick, so picking it again unticks it and the class choice
		// is left empty.
		pick(bind, 0);
		assertEquals("", ((TextView) bind.findViewById(R.id.banji_tv)).getText().toString());
		click(bind, R.id.btn);
		assertEquals("请选择班级", AppHost.toast());
		// None of the refused attempts stored a binding.
		assertEquals(0, host.backend.db.getAsJsonArray("teaching_bindings").size());
	}

	// ---- the paper library

	@Test
	public void papersAreListedFilteredPreviewedAndDeleted() throws Exception {
		Activity work = host.workMode("13800000002", "654321");
		click(work, R.id.shijuan_ziyuan);
		Activity library = next(work);
		assertTrue(library instanceof Shijuan_Ziiyuan_Activity);
		// Two lists share the id `Old_Exam_lv`. The test waits until both exist and the second,
		// the teacher's own papers, holds its two rows.
		assertTrue(runUntil(() -> all(library, R.id.Old_Exam_lv).size() == 2
				&& count((AdapterView<?>) all(library, R.id.Old_Exam_lv).get(1)) == 2));
		// In tree order, list 0 is the first fragment's list and list 1 is the second's.
		AdapterView<?> shared = (AdapterView<?>) all(library, R.id.Old_Exam_lv).get(0);
		assertTrue(runUntil(() -> count(shared) == 2));
		assertEquals("[2016年北京高考数学试卷, 2017年全国卷数学试卷]", rows(shared).toString());
		assertEquals("[函数单元测试, 数列练习卷]", rows((AdapterView<?>) all(library, R.id.Old_Exam_lv).get(1)).toString());

		// `weihu_TV` opens the dialog of filters, and `shijuan_rel` inside it opens the paper-type
		// screen.
		click(library, R.id.weihu_TV);
		click(library, R.id.shijuan_rel);
		Activity filter = next(library);
		assertTrue(filter instanceof Shijuan_Shai_xuan_Activity);
		AdapterView<?> types = filter.findViewById(R.id.new_lv);
		assertTrue(runUntil(() -> count(types) == 3));
		// Choosing type row 1 and `wancheng_tv` shows "北京卷" in the filter dialog, which is found
		// by searching the showing dialogs.
		tapRow(types, 1);
		click(filter, R.id.wancheng_tv);
		assertEquals("北京卷", ((TextView) inDialogs(R.id.shijuan_tv)).getText().toString());
		// Pressing `bt` applies the filter, and both lists reload down to one matching paper each.
		inDialogs(R.id.bt).performClick();
		assertTrue(runUntil(() -> {
			List<View> lists = all(library, R.id.Old_Exam_lv);
			return lists.size() == 2 && rows((AdapterView<?>) lists.get(0)).toString().equals("[2016年北京高考数学试卷]")
					&& rows((AdapterView<?>) lists.get(1)).toString().equals("[函数单元测试]");
		}));

		// Fetched again from the tree after the reload, as the second of the two lists.
		AdapterView<?> mine = (AdapterView<?>) all(library, R.id.Old_Exam_lv).get(1);
		tapRow(mine, 0);
		click(library, R.id.yulan);
		Activity preview = next(library);
		assertTrue(preview instanceof com.ValvoLin.YulanWebView_Activity);
		// The preview URL carries the paper's `p_id` 803 and the logged-in teacher's `userid` 2.
		assertTrue(preview.getIntent().getStringExtra("url").contains("p_id=803&userid=2"));

		tapRow(mine, 0);
		click(library, R.id.shanchu);
		assertTrue(AppHost.toastShows("已删除"));
		// The row is gone as soon as the toast shows, so this check needs no `runUntil`.
		assertEquals(0, count(mine));
		// The paper is deleted from the db too.
		assertEquals(null, backendFind("teaching_papers", "p_id", "803"));
	}

	@Test
	public void theLibraryShowsOnlyPapersOfTheChosenTextbook() throws Exception {
		Activity work = host.workMode("13800000002", "654321");
		click(work, R.id.shijuan_ziyuan);
		Activity library = next(work);
		assertTrue(runUntil(() -> all(library, R.id.Old_Exam_lv).size() == 2
				&& count((AdapterView<?>) all(library, R.id.Old_Exam_lv).get(0)) == 2));
		click(library, R.id.weihu_TV);
		// `jiaocai_rel` in the filter dialog opens the textbook picker.
		click(library, R.id.jiaocai_rel);
		Activity books = next(library);
		assertTrue(books instanceof Switch_JiaoCaiActivity2);
		ExpandableListView editions = books.findViewById(R.id.examfragment_center_exlist);
		assertTrue(runUntil(() -> editions.getExpandableListAdapter() != null
				&& editions.getExpandableListAdapter().getGroupCount() == 2));
		// Expanding group 0 gives its children flat positions: the group header is 0, its first
		// child 1 and its second child 2.
		editions.expandGroup(0);
		// Flat position 2 is therefore the second textbook of group 0, shown below as "人教版必修二".
		editions.performItemClick(null, 2, 0);
		click(books, R.id.wancheng);
		assertEquals("人教版必修二", ((TextView) inDialogs(R.id.jiaocai_tv)).getText().toString());
		inDialogs(R.id.bt).performClick();
		// After the filter is applied, both fragments show their `nodata` view, meaning neither
		// has a paper for that textbook.
		assertTrue(runUntil(() -> all(library, R.id.nodata).stream().filter(v -> v.isShown()).count() == 2));
	}

	// ---- building a paper or homework from the question bank

	/** Work mode → the teaching-management group → the entry of this id → the question-bank lists. */
	private Activity bank(int group, int entry) throws Exception {
		// Both question-bank entries used here lead to the same list screen, reached through
		// different groups and entries.
		Activity work = host.workMode("13800000002", "654321");
		click(work, group);
		click(work, entry);
		Activity exam = next(work);
		assertTrue(exam instanceof Exam_Zy_List_Activity);
		return exam;
	}

	/** The chapter (0) or knowledge-point (1) tree of the question-bank screen, once loaded. */
	private static ExpandableListView tree(Activity exam, int which) throws Exception {
		// Both trees share the same id. `which` picks by tree order, and the wait lasts until that
		// tree exists and has its adapter.
		assertTrue(runUntil(() -> all(exam, R.id.examfragment_center_exlist).size() > which
				&& ((ExpandableListView) all(exam, R.id.examfragment_center_exlist).get(which)).getExpandableListAdapter() != null));
		return (ExpandableListView) all(exam, R.id.examfragment_center_exlist).get(which);
	}

	private static List<String> groups(ExpandableListView tree) {
		List<String> out = new ArrayList<>();
		// Each title comes from a group view the adapter builds fresh. With no adapter yet, the
		// result is an empty list.
		for (int i = 0; tree.getExpandableListAdapter() != null && i < tree.getExpandableListAdapter().getGroupCount(); i++) {
			out.add(((TextView) tree.getExpandableListAdapter().getGroupView(i, false, null, tree)
					.findViewById(R.id.group_title)).getText().toString());
		}
		return out;
	}

	/** Opens the questions of a whole chapter or knowledge point (the group's "+"). */
	private static Activity openGroup(Activity exam, ExpandableListView tree, int group) throws Exception {
		// The `iv2` view of the group row opens the questions of that whole group, as a new
		// activity.
		tree.getExpandableListAdapter().getGroupView(group, false, null, tree).findViewById(R.id.iv2).performClick();
		return next(exam);
	}

	/** Question lists of the three tabs (all, mine, saved) that have been created. */
	private static AdapterView<?> questions(Activity a, int tab) throws Exception {
		assertTrue(runUntil(() -> all(a, R.id.Old_Exam_lv).size() > tab));
		// Tabs are indexed in tree order: 0 is all, 1 is mine, 2 is saved. The wait covers tabs
		// whose list is not yet created.
		return (AdapterView<?>) all(a, R.id.Old_Exam_lv).get(tab);
	}

	@Test
	public void homeworkIsBuiltFromChosenQuestionsPreviewedAndTrimmed() throws Exception {
		// The `zuoyeguanli` group and the `KC_1DUI1` entry lead to the homework picker,
		// `Ti_ZiYuan_Zuoye_Activity`.
		Activity exam = bank(R.id.zuoyeguanli, R.id.KC_1DUI1);
		ExpandableListView chapters = tree(exam, 0);
		assertTrue(runUntil(() -> groups(chapters).size() == 2));
		Activity pick = openGroup(exam, chapters, 0);
		assertTrue(pick instanceof Ti_ZiYuan_Zuoye_Activity);
		AdapterView<?> bank = questions(pick, 0);
		assertTrue(runUntil(() -> count(bank) == 3));
		assertTrue(rows(bank).get(0).contains("函数 f(x)=1/x 的定义域是"));
		// Tapping `xuanze_tv` adds a question. The shared counter then reads two, and the row's
		// text turns to its remove label.
		tapInRow(bank, 0, R.id.xuanze_tv);
		tapInRow(bank, 2, R.id.xuanze_tv);
		TextView chosen = pick.findViewById(R.id.timu_count);
		assertEquals("已选2题", chosen.getText().toString());
		assertTrue(rows(bank).get(0).contains("- 移除"));

		// `shoucang_order` switches to the saved tab, which is list 2.
		click(pick, R.id.shoucang_order);
		AdapterView<?> saved = questions(pick, 2);
		assertTrue(runUntil(() -> count(saved) == 1));
		assertTrue(rows(saved).get(0).contains("下列函数中值域为 R 的是"));
		tapInRow(saved, 0, R.id.xuanze_tv);
		// A question from another tab adds to the same count, now three.
		assertEquals("已选3题", chosen.getText().toString());

		click(pick, R.id.look_tv);
		Activity preview = next(pick);
		assertTrue(preview instanceof Shijuan_YuLan_Tobuzhi_activity);
		// The preview starts with all three chosen questions.
		assertEquals("共计3道题", ((TextView) preview.findViewById(R.id.timu_count)).getText().toString());
		AdapterView<?> picked = preview.findViewById(R.id.Old_Exam_lv);
		// Tapping `xuanze_tv` in the preview removes that question, so the total drops from 3 to
		// 2.
		tapInRow(picked, 1, R.id.xuanze_tv);
		assertEquals("共计2道题", ((TextView) preview.findViewById(R.id.timu_count)).getText().toString());
		click(preview, R.id.look_tv);
		Activity assign = next(preview);
		assertTrue(assign instanceof Zuoye_To_Student_Activity);
		// The assigning screen receives the two remaining questions as a JSON array of `Qid` and
		// `ktypeid` pairs in the `PaperInfo` extra.
		assertEquals("[{\"Qid\":\"9001\",\"ktypeid\":\"111\"},{\"Qid\":\"9002\",\"ktypeid\":\"112\"}]",
				assign.getIntent().getStringExtra("PaperInfo"));
	}

	// ---- assigning homework or an exam, and checking it

	/** From work mode, chooses two questions of the first chapter and opens the assigning screen. */
	private Activity assigning(int group, int entry) throws Exception {
		// Uses rows 0 and 1 of the first chapter and passes through the preview without removing
		// anything.
		Activity exam = bank(group, entry);
		ExpandableListView chapters = tree(exam, 0);
		assertTrue(runUntil(() -> groups(chapters).size() == 2));
		Activity pick = openGroup(exam, chapters, 0);
		AdapterView<?> bank = questions(pick, 0);
		assertTrue(runUntil(() -> count(bank) == 3));
		tapInRow(bank, 0, R.id.xuanze_tv);
		tapInRow(bank, 1, R.id.xuanze_tv);
		click(pick, R.id.look_tv);
		Activity preview = next(pick);
		click(preview, R.id.look_tv);
		return next(preview);
	}

	/** Picks a deadline in the date pop-up: the first day of next year. */
	private static void pickDate(Activity a, int row) {
		// The row opens a date pop-up that is found as the application's latest PopupWindow.
		click(a, row);
		android.widget.PopupWindow pop = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		// Confirms without touching the pop-up's pickers, so the date it starts on is taken. The
		// tests expect that to be January 1 of next year.
		pop.getContentView().findViewById(R.id.date_pop_confirm).performClick();
	}

	@Test
	public void homeworkIsAssignedToAClassWithADeadlineAndThenListed() throws Exception {
		Activity assign = assigning(R.id.zuoyeguanli, R.id.KC_1DUI1);
		// `class_buzhi` opens the class picker, and row 1 is ticked.
		click(assign, R.id.class_buzhi);
		pick(assign, 1);
		assertEquals("已选1个班级", ((TextView) assign.findViewById(R.id.class_buzhi_tv)).getText().toString());
		pickDate(assign, R.id.end_riqi);
		// The expected year is read from the same device clock the pop-up uses.
		int year = java.util.Calendar.getInstance().get(java.util.Calendar.YEAR) + 1;
		AppHost.type(assign, R.id.timu_edt, "函数周末作业");
		click(assign, R.id.btn);
		assertTrue(AppHost.toastShows("您的作业已发布成功，请到检查作业栏目管理作业"));
		// A successful assignment moves straight on to the homework-checking screen.
		Activity check = next(assign);
		assertTrue(check instanceof Check_Zuoye_Activity);
		JsonObject plan = backendFind("teaching_plans", "PLAN_NAME", "函数周末作业");
		// The homework route stores `Plan_type` "3". The exam route in the next test stores "1".
		assertEquals("3", plan.get("Plan_type").getAsString());
		// The chosen class's students are copied into the plan; here that is the single user "52".
		assertEquals("[\"52\"]", plan.get("students").toString());
		// The deadline is stored in year/month/day hour:minute:second form.
		assertEquals(year + "/01/01 00:00:00", plan.get("PLAN_DATE_END").getAsString());
		// A paper holding the two chosen questions is saved and linked through the plan's `P_ID`.
		assertEquals(2, backendFind("teaching_papers", "p_id", plan.get("P_ID").getAsString()).getAsJsonArray("questions").size());
		AdapterView<?> tasks = check.findViewById(R.id.Old_Exam_lv);
		// The new plan joins the two seeded ones and is listed first.
		assertTrue(runUntil(() -> count(tasks) == 3));
		assertTrue(rows(tasks).get(0).contains("函数周末作业"));
	}

	@Test
	public void anAssignmentNeedsAClassOrStudentAndADeadline() throws Exception {
		// The exam route uses the same assigning screen under a different title.
		Activity assign = assigning(R.id.kaoshi_rel, R.id.anpai_exam_rel);
		assertEquals("布置考试", ((TextView) assign.findViewById(R.id.register_title)).getText().toString());
		// With neither classes nor students chosen, the assignment is refused first.
		click(assign, R.id.btn);
		assertEquals("请选择班级或者学生", AppHost.toast());
		click(assign, R.id.student_buzhi);
		// Picking students instead of a class also satisfies the first check.
		pick(assign, 0, 2);
		assertEquals("已选2个学生", ((TextView) assign.findViewById(R.id.student_buzhi_tv)).getText().toString());
		click(assign, R.id.btn);
		// The deadline is the next thing checked.
		assertTrue(AppHost.toastShows("请选择截止日期"));
		pickDate(assign, R.id.end_riqi);
		click(assign, R.id.btn);
		assertTrue(AppHost.toastShows("您的作业已发布成功，请到考试监控栏目管理考试"));
		JsonArray plans = host.backend.db.getAsJsonArray("teaching_plans");
		// New plans are appended, so the last entry is the exam just assigned.
		JsonObject plan = plans.get(plans.size() - 1).getAsJsonObject();
		assertEquals("1", plan.get("Plan_type").getAsString());
		// The students from picker rows 0 and 2 are stored by user id, in order.
		assertEquals("[\"1\",\"52\"]", plan.get("students").toString());
	}

	@Test
	public void homeworkIsCheckedForWhoSubmittedAndWhoDidNotAndDeleted() throws Exception {
		Activity work = host.workMode("13800000002", "654321");
		click(work, R.id.zuoyeguanli);
		// `jianchazuoye` in the `zuoyeguanli` group opens the list of assigned homework.
		click(work, R.id.jianchazuoye);
		Activity check = next(work);
		assertTrue(check instanceof Check_Zuoye_Activity);
		AdapterView<?> tasks = check.findViewById(R.id.Old_Exam_lv);
		assertTrue(runUntil(() -> count(tasks) == 2));
		assertTrue(rows(tasks).get(0).contains("数列课后作业"));
		assertTrue(rows(tasks).get(1).contains("函数单元作业"));

		// `pingjuan_rel` inside row 1 opens the details of that homework.
		tapInRow(tasks, 1, R.id.pingjuan_rel);
		Activity details = next(check);
		assertTrue(details instanceof Zuoye_xq_Activity);
		AdapterView<?> done = details.findViewById(R.id.Old_Exam_lv);
		assertTrue(runUntil(() -> AppHost.texts(details).contains("已提交:1人")));
		assertTrue(AppHost.texts(details).contains("未提交:1人"));
		// A score is shown in decimal form, as "18.0".
		assertTrue(AppHost.texts(details).contains("18.0"));
		assertTrue(runUntil(() -> rows(done).toString().contains("张三")));
		// `nodo_tv` opens a dialog that lists who has not submitted.
		click(details, R.id.nodo_tv);
		AdapterView<?> missing = ShadowDialog.getLatestDialog().findViewById(R.id.Old_Exam_lv);
		assertTrue(runUntil(() -> count(missing) == 1));
		assertTrue(rows(missing).get(0).contains("王五"));

		// The check screen's list is still reachable after the details opened; row 0, with
		// `PLAN_ID` 703, is deleted here.
		tapInRow(tasks, 0, R.id.shanchu_rel);
		assertTrue(AppHost.toastShows("已删除"));
		assertEquals(1, count(tasks));
		assertEquals(null, backendFind("teaching_plans", "PLAN_ID", "703"));
	}

	// ---- editing a question

	@Test
	public void aTeachersEditOfAQuestionIsKeptAsTheirOwnQuestion() throws Exception {
		// The `jiaoxue_ziyuan` group and the `KC_zhishidian` entry open the resource question
		// bank, whose questions can be edited.
		Activity exam = bank(R.id.jiaoxue_ziyuan, R.id.KC_zhishidian);
		ExpandableListView chapters = tree(exam, 0);
		assertTrue(runUntil(() -> groups(chapters).size() == 2));
		Activity ti = openGroup(exam, chapters, 0);
		assertTrue(ti instanceof Ti_ZiYuan_Activity);
		AdapterView<?> bank = questions(ti, 0);
		assertTrue(runUntil(() -> count(bank) == 3));

		// `zujian` on row 0 opens the choice-question editor, prefilled with that question.
		tapInRow(bank, 0, R.id.zujian);
		Activity choice = next(ti);
		assertTrue(choice instanceof Bian_Ji_Shi_ti_Activity);
		assertEquals("函数 f(x)=1/x 的定义域是", ((TextView) choice.findViewById(R.id.edt_timu)).getText().toString());
		// A refused edit keeps the editor open with the server's message.
		AppHost.type(choice, R.id.edt_timu, "");
		click(choice, R.id.btn);
		assertTrue(AppHost.toastShows("题目不能为空"));
		// A refused save keeps the editor open, so the text can be corrected and saved again.
		assertFalse(choice.isFinishing());
		AppHost.type(choice, R.id.edt_timu, "函数 f(x)=1/x 的定义域为");
		click(choice, R.id.btn);
		// The toast points to the teacher's own questions, where the copy appears.
		assertTrue(AppHost.toastShows("添加成功，请到我的题目查看"));

		// Row 2 is a fill-in question, so `zujian` opens the fill-in editor instead.
		tapInRow(bank, 2, R.id.zujian);
		Activity fill = next(ti);
		assertTrue(fill instanceof Bian_Ji_Shi_ti_tiank_Activity);
		// The title is kept so it can be restored after the empty-title attempt.
		String title = ((TextView) fill.findViewById(R.id.edt_timu)).getText().toString();
		AppHost.type(fill, R.id.edt_timu, "");
		click(fill, R.id.btn);
		assertTrue(AppHost.toastShows("题目不能为空"));
		assertFalse(fill.isFinishing());
		AppHost.type(fill, R.id.edt_timu, title);
		AppHost.type(fill, R.id.edt_daan, "单调递增");
		click(fill, R.id.btn);
		// A successful save finishes the fill-in editor.
		assertTrue(runUntil(fill::isFinishing));

		// `Completed_order` switches to the teacher's own tab, list 1.
		click(ti, R.id.Completed_order);
		AdapterView<?> mine = questions(ti, 1);
		assertTrue(runUntil(() -> count(mine) == 2));
		assertTrue(rows(mine).get(0).contains("函数 f(x)=1/x 的定义域为"));
		JsonObject copy = backendFind("teaching_questions", "Qanswer", "单调递增");
		// The copy is owned by user "2", the logged-in teacher.
		assertEquals("2", copy.get("owner").getAsString());
		// The edited choice question keeps its original answer "B".
		assertEquals("B", backendFind("teaching_questions", "Qtitle", "函数 f(x)=1/x 的定义域为").get("Qanswer").getAsString());
		// The original question 9001 keeps its old title, so an edit makes a new question instead
		// of changing the bank's.
		assertEquals("函数 f(x)=1/x 的定义域是", backendFind("teaching_questions", "Qid", "9001").get("Qtitle").getAsString());
	}

	// ---- resources by textbook and by knowledge point

	@Test
	public void resourcesFollowTheChosenTextbookAndTheKnowledgePoints() throws Exception {
		Activity exam = bank(R.id.jiaoxue_ziyuan, R.id.KC_zhishidian);
		ExpandableListView chapters = tree(exam, 0);
		assertTrue(runUntil(() -> groups(chapters).size() == 2));
		assertEquals("[第一章 集合与函数, 第二章 数列]", groups(chapters).toString());
		// The chapter fragment's textbook label, taken as the first of the views sharing this id.
		assertEquals("人教版必修一", ((TextView) all(exam, R.id.banben_tv).get(0)).getText().toString());

		// Opens the textbook picker for the chapter tree.
		all(exam, R.id.banben_set_tv).get(0).performClick();
		Activity books = next(exam);
		assertTrue(books instanceof Switch_JiaoCaiActivity);
		ExpandableListView editions = books.findViewById(R.id.examfragment_center_exlist);
		assertTrue(runUntil(() -> editions.getExpandableListAdapter() != null
				&& editions.getExpandableListAdapter().getGroupCount() == 2));
		// With group 0 collapsed, group 1 sits at flat position 1, so its first child is at
		// position 2.
		editions.expandGroup(1);
		editions.performItemClick(null, 2, 0);
		click(books, R.id.wancheng);
		// The chapter tree reloads with the chosen textbook's chapters.
		assertTrue(runUntil(() -> groups(chapters).toString().equals("[第一章 集合, 第二章 函数]")));
		assertEquals("北师大版必修一", ((TextView) all(exam, R.id.banben_tv).get(0)).getText().toString());

		// Tree 1 is the knowledge-point tree, and its groups are knowledge points.
		ExpandableListView points = tree(exam, 1);
		assertTrue(runUntil(() -> groups(points).toString().equals("[函数, 数列]")));
		Activity ti = openGroup(exam, points, 0);
		AdapterView<?> bank = questions(ti, 0);
		assertTrue(runUntil(() -> count(bank) == 3));
		assertTrue(rows(bank).get(2).contains("函数 y=2x 在 R 上是____函数"));
		// Tapping `txt` in a row opens that question's detail screen.
		tapInRow(bank, 2, R.id.txt);
		Activity question = next(ti);
		assertTrue(question instanceof ShiJuanXQ_Activity);
		assertTrue(((TextView) question.findViewById(R.id.txt)).getText().toString().contains("函数 y=2x 在 R 上是____函数"));
		// Options written with HTML entities show as the signs.
		assertTrue(rows(bank).get(0).contains("C.x>0 D.x"));
		tapInRow(bank, 0, R.id.txt);
		Activity options = next(ti);
		assertTrue(((TextView) options.findViewById(R.id.txt)).getText().toString().contains("C.x>0 D.x"));
	}

	// ---- my documents and lesson plans

	@Test
	public void documentsAreListedOpenedSharedUploadedAndDeleted() throws Exception {
		Activity work = host.workMode("13800000002", "654321");
		// `guanwang_rel` opens the teacher's documents.
		click(work, R.id.guanwang_rel);
		Activity office = next(work);
		assertTrue(office instanceof My_Office_Activity);
		AdapterView<?> docs = office.findViewById(R.id.Old_Exam_lv);
		assertTrue(runUntil(() -> count(docs) == 2));
		assertTrue(rows(docs).get(0).contains("函数的概念教案"));

		tapRow(docs, 0);
		click(office, R.id.yulan);
		// Document 0 opens in a web view.
		assertTrue(next(office) instanceof com.ValvoLin.TongyongWebView_Activity);
		tapRow(docs, 1);
		click(office, R.id.yulan);
		Activity image = next(office);
		assertTrue(image instanceof com.valdevo.ImageDonw);
		// Document 1 opens in the image screen instead, with its PNG URL.
		assertTrue(image.getIntent().getStringExtra("url").endsWith("/UpLoad/jiaoan/402.png"));
		tapRow(docs, 0);
		// `xiazai` shares the selected document.
		click(office, R.id.xiazai);
		assertTrue(AppHost.toastShows("分享成功"));

		// `tianjia` and then `yaoqing` open the upload screen.
		click(office, R.id.tianjia);
		click(office, R.id.yaoqing);
		Activity upload = next(office);
		assertTrue(upload instanceof Myoffice_Img_Activity);
		click(upload, R.id.btn);
		// An untitled upload is refused.
		assertEquals("请填写名称", AppHost.toast());
		AppHost.type(upload, R.id.title_edt, "函数图像板书");
		click(upload, R.id.btn);
		click(upload, R.id.choosePhoto);
		// The photo-picker intent is read so the picked image can be returned to it below.
		Intent asked = shadowOf(upload).peekNextStartedActivityForResult().intent;
		android.net.Uri photo = android.net.Uri.parse("content://media/external/images/media/7");
		// Builds a 4×4 PNG in memory to act as the picked photo's bytes.
		java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
		android.graphics.Bitmap.createBitmap(4, 4, android.graphics.Bitmap.Config.ARGB_8888)
				.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, png);
		// Registers those bytes under the photo's URI, so the screen reads them through the
		// content resolver.
		shadowOf(office.getContentResolver()).registerInputStream(photo, new java.io.ByteArrayInputStream(png.toByteArray()));
		// Returns the photo as a successful pick, which starts the upload.
		shadowOf(upload).receiveResult(asked, Activity.RESULT_OK, new Intent().setData(photo));
		assertTrue(AppHost.toastShows("上传成功"));
		assertTrue(runUntil(() -> count(docs) == 3));
		assertTrue(rows(docs).get(2).contains("函数图像板书"));
		String url = backendFind("teaching_docs", "T_NAME", "函数图像板书").get("T_URL").getAsString();
		// The stored document URL, minus the backend's `base` prefix, is the key of the uploaded
		// file in the backend's `files`.
		assertTrue(host.backend.files.containsKey(url.substring(host.backend.base.length())));

		tapRow(docs, 0);
		click(office, R.id.shanchu);
		assertTrue(AppHost.toastShows("已删除"));
		assertEquals(2, count(docs));
		// Deleting row 0 removes document 401 from the db.
		assertEquals(null, backendFind("teaching_docs", "T_ID", "401"));
	}
}
