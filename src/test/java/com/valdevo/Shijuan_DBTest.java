/*
 * Checks that the question store keeps chosen questions per subject. It adds two questions under
 * subject 1 and one under 7, then checks counts, qid order, a row's fields and deletion by qid.
 */
package com.valdevo;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.ElvoNor.Domain;

@RunWith(RobolectricTestRunner.class)
public class Shijuan_DBTest {

	/**
	 * Every column but subject and qid is fixed, so rows differ only in those, and each row's flag
	 * is "2".
	 */
	private static void add(Shijuan_DB db, String subject, String qid) {
		db.addChild(subject, "k1", qid, "title " + qid, "A.x B.y", "2", "A", "mark", "1", "kp",
				"Question_S_Choice.ascx", "false", "0", "");
	}

	@Test
	public void chosenQuestionsAreListedCountedAndDeletedPerSubject() {
		Shijuan_DB db = new Shijuan_DB(RuntimeEnvironment.getApplication());
		add(db, "1", "q1");
		add(db, "1", "q2");
		add(db, "7", "q3");

		assertEquals(2, db.tongJi_count("1"));
		assertEquals(Arrays.asList("q1", "q2"), db.Get_All_Qid("1"));
		List<Domain> rows = db.getallby_subject("1");
		assertEquals("title q2", rows.get(1).getQtitle());
		assertEquals("2", rows.get(1).getFlag());

		// Deleting q1 leaves subject 7 untouched, and a null subject counts as 0.
		db.del_someone("q1");
		assertEquals(Arrays.asList("q2"), db.Get_All_Qid("1"));
		assertEquals(1, db.tongJi_count("7"));
		assertEquals(0, db.tongJi_count(null));
	}
}
