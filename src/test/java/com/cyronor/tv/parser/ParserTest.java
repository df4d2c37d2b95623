/*
 * Feeds each response parser JSON in the server's envelope and checks what it returns for a good
 * answer and for a broken one. The parsers handle bad input differently: some give an empty map,
 * some null, and some throw JSONException, as the asserts record. Only the update answer comes
 * without the envelope.
 */
package com.cyronor.tv.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.cyronor.tv.vo.Program;
import com.cyronor.tv.vo.ResponseInfo;
import com.cyronor.tv.vo.Special;
import com.cyronor.tv.vo.UpdateInfo;

import org.json.JSONException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ParserTest {
	/**
	 * For example, envelope(0, "[1,2]") gives {"result":{"status":{"code":0},"data":[1,2]}}.
	 */
	private static String envelope(int code, String data) {
		return "{\"result\":{\"status\":{\"code\":" + code + "},\"data\":" + data + "}}";
	}

	@Test
	public void listsAreReadFromTheEnvelopeAndABrokenAnswerGivesNothing() throws JSONException {
		Map programs = new ProgramListParser().parsePrograms(envelope(0,
				"{\"lists\":[{\"pid\":7,\"pname\":\"第一集\",\"duration\":90}],\"rows\":31,\"maxpid\":7,\"type_1\":2}"));
		assertEquals("第一集", ((List<Program>) programs.get("programs")).get(0).getPname());
		// The map keys differ from the JSON keys: "lists" comes back as "programs" and "rows" as
		// "total_size".
		assertEquals(31, programs.get("total_size"));
		assertEquals(7, programs.get("maxpid"));
		assertEquals(2, programs.get("type_1"));
		// Non-JSON text and a "data" that is a number both give an empty map, not null or an
		// exception.
		assertTrue(new ProgramListParser().parsePrograms("not json").isEmpty());
		assertTrue(new ProgramListParser().parsePrograms("{\"result\":{\"data\":5}}").isEmpty());

		List<Special> specials = new SpecialListParser().parseSpecials(envelope(0, "{\"lists\":[{\"sid\":3,\"sname\":\"相声\"}]}"));
		assertEquals("相声", specials.get(0).getSname());
		// A non-zero code gives null, while code 0 with no "data" throws.
		assertNull(new SpecialListParser().parseSpecials(envelope(1, "{}")));
		try {
			new SpecialListParser().parseSpecials("{\"result\":{\"status\":{\"code\":0}}}");
			fail("an answer without data must throw");
		} catch (JSONException expected) {
		}

		assertEquals("相声", new SpecialParser().parseSpecial(envelope(0, "[{\"sid\":3,\"sname\":\"相声\"}]")).getSname());
		// An empty data array gives null rather than throwing.
		assertNull(new SpecialParser().parseSpecial(envelope(0, "[]")));
		// The data comes back as its raw JSON text "[1,2]", not parsed into a list.
		assertEquals("[1,2]", new ResultDataParser().parseResult(envelope(0, "[1,2]")).get("data"));
	}

	@Test
	public void statusIsReadAndAMissingStatusThrows() throws JSONException {
		// The numeric code 0 is returned as the string "0".
		assertEquals("0", ((ResponseInfo) new StatusParser().parseStatus(envelope(0, "{}")).get("status")).getCode());
		try {
			new StatusParser().parseStatus("{\"result\":{}}");
			fail("an answer without status must throw");
		} catch (JSONException expected) {
		}
	}

	@Test
	public void searchGivesSpecialsAndProgramsOrNullOnAnError() throws JSONException {
		Map found = new SpecialProgramParser().parseSpecialsAndPrograms(envelope(0,
				"{\"sp_list\":[{\"sid\":3,\"sname\":\"相声\"}],\"pro_list\":[{\"pid\":7,\"pname\":\"相声一段\"}]}"));
		assertEquals("相声", ((List<Special>) found.get("sp")).get(0).getSname());
		assertEquals("相声一段", ((List<Program>) found.get("pro")).get(0).getPname());
		// A non-zero code (2 here) gives null instead of empty lists.
		assertNull(new SpecialProgramParser().parseSpecialsAndPrograms(envelope(2, "{}")));
	}

	@Test
	public void updateAndHotWordsAndTheirBrokenAnswers() throws JSONException {
		// The update answer has no envelope; "update" is a top-level key.
		Map update = new UpdateInfoParser().parseUpdate("{\"update\":{\"appversion\":\"2\",\"versionname\":\"2.0\",\"force\":0}}");
		assertEquals("2", ((UpdateInfo) update.get("update")).getAppversion());
		// HTML text and null both give null.
		assertNull(new UpdateInfoParser().parseUpdate("<html>"));
		assertNull(new UpdateInfoParser().parseUpdate(null));

		assertEquals("[相声, 评书]", new HotwordParser().parseHotwords(envelope(0, "[\"相声\",\"评书\"]")).get("hotword").toString());
		// A "data" that is an object instead of an array gives an empty map.
		assertTrue(new HotwordParser().parseHotwords(envelope(0, "{\"x\":1}")).isEmpty());
	}
}
