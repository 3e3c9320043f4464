/*
 * Feeds hand-built GB replies to every MapGb parser, from 002 to 013, and checks the maps they
 * return. A reply is a run of fields, each made of a name, a three-digit byte length and the
 * value. The first test checks header fields, per-row keys with the row index appended, and nested
 * rows keyed by two indexes. The second test checks the error code each parser puts under TC for
 * broken input.
 */
package com.obraro.networks.carmove;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.obraro.networks.carmove.data.MapGb002Data;
import com.obraro.networks.carmove.data.MapGb003Data;
import com.obraro.networks.carmove.data.MapGb004Data;
import com.obraro.networks.carmove.data.MapGb005Data;
import com.obraro.networks.carmove.data.MapGb006Data;
import com.obraro.networks.carmove.data.MapGb007Data;
import com.obraro.networks.carmove.data.MapGb008Data;
import com.obraro.networks.carmove.data.MapGb009Data;
import com.obraro.networks.carmove.data.MapGb010Data;
import com.obraro.networks.carmove.data.MapGb011Data;
import com.obraro.networks.carmove.data.MapGb012Data;
import com.obraro.networks.carmove.data.MapGb013Data;

import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GbParsersTest {

	/**
	 * Common header that each well-formed reply below starts with; its ML value is "100".
	 */
	private static final String HEAD = gb("MBL_NO", "01012345678", "RSL_CD", "00", "RSL_MSG", "정상처리", "ML", "100");

	/** GB fields: name, length in EUC-KR bytes as three digits, value. */
	static String gb(String... nv) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < nv.length; i += 2) {
			// The length counts EUC-KR bytes, not characters. gb("EMP_NM", "홍길동") gives
			// EMP_NM006홍길동 because each Hangul syllable takes two bytes, while gb("ML", "100")
			// gives ML003100.
			sb.append(nv[i]).append(String.format("%03d", nv[i + 1].getBytes(Charset.forName("EUC-KR")).length)).append(nv[i + 1]);
		}
		return sb.toString();
	}

	private static String row(String[] names, String suffix) {
		String[] nv = new String[names.length * 2];
		for (int i = 0; i < names.length; i++) {
			nv[2 * i] = names[i];
			// Each value is the lower-cased field name plus the suffix, so a parsed key such as
			// TAG_PRD_NM1 can be traced back to its row by its value.
			nv[2 * i + 1] = names[i].toLowerCase() + suffix;
		}
		return gb(nv);
	}

	@Test
	public void repliesAreReadFieldByFieldWithIndexedRows() {
		Map<String, String> m = new MapGb002Data().parseBodyData(HEAD + gb("EMP_NO", "E9999", "EMP_NM", "홍길동"));
		assertEquals("01012345678|정상처리|E9999|홍길동", m.get("MBL_NO") + "|" + m.get("RSL_MSG") + "|" + m.get("EMP_NO") + "|" + m.get("EMP_NM"));
		// A reply parsed without error has no TC key.
		assertNull(m.get("TC"));
		MapGb002Data reused = new MapGb002Data();
		Map<String, String> failed = reused.parseBodyData("ML0");
		assertNull(reused.parseBodyData(HEAD + gb("EMP_NO", "E1234")).get("TC"));
		// The failed map is read after the same parser has parsed a good reply. This checks that
		// the earlier result still holds 002 and that the later one carries no TC.
		assertEquals("002 null", failed.get("TC") + " " + failed.get("EMP_NO"));

		String[] tags = { "TAG_ENTPR_NO", "TAG_PRD_NO", "TAG_PRD_NM" };
		m = new MapGb003Data().parseBodyData(HEAD + gb("DATA_CNT", "02") + row(tags, "0") + row(tags, "한1"));
		assertEquals("tag_prd_nm0|tag_prd_nm한1", m.get("TAG_PRD_NM0") + "|" + m.get("TAG_PRD_NM1"));

		String[] bizs = { "BIZ_NO", "BIZ_NM", "BIZ_BIZER_NO", "RPSER_NM", "TEL_NO", "AR_ID", "AR_NM", "BIZ_ADDR", "EMP_NO", "CAPBL_QTY", "AC_QTY" };
		String[] whsas = { "BIZ_NOB", "WHSA_NO", "WHSA_NM", "WHSA_TEL_NO", "WHSA_BIZER_NO" };
		String[] keymen = { "BIZ_KEY_MAN_ID", "BIZ_NOA", "BIZ_NMA", "KEY_MAN_NM", "RCPENT", "RCP_TYP_CD", "RCP_TYP_CD_NM", "BN_TYP_CD", "BN_TYP_CD_NM", "ACN_NO", "MBL_NO" };
		m = new MapGb004Data().parseBodyData(HEAD + gb("DATA_CNT", "2") + row(bizs, "가0") + row(bizs, "나1") + gb("WHSA_DATA_CNT", "1")
				+ row(whsas, "창0") + gb("KEY_MAN_DATA_CNT", "1") + row(keymen, "담0"));
		// The bare MBL_NO is the header's, while MBL_NO0 is the first key-man row's, so the two
		// must not overwrite each other.
		assertEquals("biz_nm나1|whsa_tel_no창0|mbl_no담0|01012345678", m.get("BIZ_NM1") + "|" + m.get("WHSA_TEL_NO0") + "|" + m.get("MBL_NO0") + "|" + m.get("MBL_NO"));
		assertNull(m.get("TC"));

		String[] prds = { "PRD_ID", "PRD_NM", "PRD_BON", "BOX_QTY", "PURPOS_TYP_CD", "PURPOS_TYP_CD_NM", "VOL", "BIZ_NO", "BIZ_NM", "STS_TYP_CD",
				"STS_TYP_CD_NM", "TAG_NO", "RL_SL_BIZ_NO", "RL_SL_BIZ_NM", "RL_INST_DATE", "SL_INQ_RSL", "WHSA_NO", "WHSA_NM", "INST_DATE", "SL_INQ_RSL_YN", "STKO_DATE" };
		m = new MapGb005Data().parseBodyData(HEAD + gb("SUM_RFID_QTY", "1", "SUM_AC_QTY", "2", "SUM_QTY_DIFF", "1", "SUM_ACHV_RT", "50", "SL_INST_SUM_QTY", "1", "DATA_CNT", "1") + row(prds, "0"));
		assertEquals("stko_date0", m.get("STKO_DATE0"));

		m = new MapGb006Data().parseBodyData(HEAD + gb("DATA_CNT", "1") + row(new String[] { "TAG_NO", "STS_TYP_CD", "STS_TYP_CD_NM" }, "0"));
		assertEquals("sts_typ_cd_nm0", m.get("STS_TYP_CD_NM0"));

		String[] sales = { "PRD_ID", "PRD_NM", "PRD_BON", "BIZ_NO", "BIZ_NM", "RL_SL_BIZ_NO", "RL_SL_BIZ_NM", "RL_INST_DATE", "BOX_QTY", "PURPOS_TYP_CD",
				"PURPOS_TYP_CD_NM", "VOL", "STS_TYP_CD", "STS_TYP_CD_NM", "SL_INQ_RSL", "TAG_NO", "SL_INST_ID", "WHSA_NO", "WHSA_NM", "SL_INQ_RSL_YN" };
		m = new MapGb007Data().parseBodyData(HEAD + gb("SUM_RFID_QTY", "1", "SUM_AC_QTY", "2", "SUM_QTY_DIFF", "1", "SUM_ACHV_RT", "50", "SL_INST_SUM_QTY", "1", "DATA_CNT", "2")
				+ gb("INST_DATE", "20261201", "DATA_LIST_CNT", "1") + row(sales, "a") + gb("INST_DATE", "20261202", "DATA_LIST_CNT", "2") + row(sales, "b") + row(sales, "c"));
		// Each INST_DATE group is indexed by group, and its rows by group and row. Group 1 holds
		// rows b and c, so SL_INST_ID1_1 is sl_inst_idc.
		assertEquals("20261202|tag_noa|sl_inst_idc", m.get("INST_DATE1") + "|" + m.get("TAG_NO0_0") + "|" + m.get("SL_INST_ID1_1"));

		m = new MapGb008Data().parseBodyData(HEAD + gb("RSL_CD", "000", "RSL_MSG", "삭제"));
		// RSL_CD and RSL_MSG appear in the header and again in the body, and the later values are
		// kept.
		assertEquals("000|삭제", m.get("RSL_CD") + "|" + m.get("RSL_MSG"));

		String[] pgs = { "SEQ", "BIZ_NO", "BIZ_NM", "AR_ID", "SIDO", "SIGUNGU", "AC_QTY", "SL_INST_QTY", "QTY_DIFF", "ACHV_RT" };
		// A DATA_CNT given as "002" still reads as two rows.
		m = new MapGb009Data().parseBodyData(HEAD + gb("SUM_RFID_QTY", "3", "SUM_AC_QTY", "4", "SUM_QTY_DIFF", "-1", "SUM_ACHV_RT", "75.00", "SUM_PGS_ENTPR_CNT", "2", "DATA_CNT", "002")
				+ row(pgs, "0") + row(pgs, "한빛"));
		assertEquals("75.00|biz_nm한빛|achv_rt0", m.get("SUM_ACHV_RT") + "|" + m.get("BIZ_NM1") + "|" + m.get("ACHV_RT0"));

		String[] ddls = { "SEQ", "BIZ_NO", "BIZ_NM", "CAPBL_QTY", "AC_QTY", "SL_INST_QTY", "ANTHR_INST_QTY", "SUM_QTY", "QTY_DIFF", "DDL_AMT" };
		String[] infs = { "BIZ_NOA", "BIZ_KEY_MAN_ID", "PVD_STS_TYP_CD", "PVD_STS_TYP_CD_NM", "PAYI_DATE" };
		m = new MapGb010Data().parseBodyData(HEAD + gb("SUM_CAPBL_QTY", "1", "SUM_AC_QTY", "1", "SUM_RFID_QTY", "1", "SUM_ANT_IN_QTY", "0", "SUM_SUM_QTY", "1",
				"SUM_QTY_DIFF", "0", "SUM_DDL_AMT", "9", "SUM_DDL_ENTPR_CNT", "2", "DATA_CNT", "2") + row(ddls, "0") + gb("PVD_DATA_CNT", "0")
				+ row(ddls, "1") + gb("PVD_DATA_CNT", "2") + row(infs, "x") + row(infs, "지급"));
		// Each business row is followed by its PVD_DATA_CNT. Row 0 has 0 nested entries and row 1
		// has 2, so a key such as BIZ_KEY_MAN_ID1_0 names business 1, entry 0.
		assertEquals("0|ddl_amt1|biz_key_man_idx|pvd_sts_typ_cd_nm지급", m.get("PVD_DATA_CNT0") + "|" + m.get("DDL_AMT1") + "|" + m.get("BIZ_KEY_MAN_ID1_0") + "|" + m.get("PVD_STS_TYP_CD_NM1_1"));

		m = new MapGb011Data().parseBodyData(HEAD + gb("SUM_RFID_QTY", "1", "SUM_AC_QTY", "2", "SUM_QTY_DIFF", "1", "SUM_ACHV_RT", "50", "MEMO_NOTE", "메모"));
		assertEquals("메모", m.get("MEMO_NOTE"));
		assertEquals("100", new MapGb012Data().parseBodyData(HEAD).get("ML"));

		String[] evnts = { "BIZ_NO", "BIZ_NM", "PRD_ID", "PRD_NM", "VOL", "PRD_BON", "PURPOS_TYP_CD", "PURPOS_TYP_CD_NM", "EVNT_ID", "CAPBL_QTY", "AC_QTY", "CTR_QTY", "UPRC" };
		m = new MapGb013Data().parseBodyData(HEAD + gb("DATA_CNT", "2") + row(evnts, "0") + row(evnts, "소주"));
		assertEquals("prd_nm소주|uprc0", m.get("PRD_NM1") + "|" + m.get("UPRC0"));
	}

	@Test
	public void brokenRepliesGiveTheirErrorCodes() {
		List<Function<String, Map<String, String>>> parsers = Arrays.asList(s -> new MapGb002Data().parseBodyData(s), s -> new MapGb003Data().parseBodyData(s),
				s -> new MapGb004Data().parseBodyData(s), s -> new MapGb005Data().parseBodyData(s), s -> new MapGb006Data().parseBodyData(s),
				s -> new MapGb007Data().parseBodyData(s), s -> new MapGb008Data().parseBodyData(s), s -> new MapGb009Data().parseBodyData(s),
				s -> new MapGb010Data().parseBodyData(s), s -> new MapGb011Data().parseBodyData(s), s -> new MapGb012Data().parseBodyData(s),
				s -> new MapGb013Data().parseBodyData(s));
		for (Function<String, Map<String, String>> parse : parsers) {
			// Five broken inputs, in order: an empty reply, the short "ML0", a length with letters
			// in it, a length of 99 with only five characters left, and a complete prefix ending
			// in a dangling name. Their codes concatenate to 001 through 006, with no 005.
			String codes = parse.apply("").get("TC") + parse.apply("ML0").get("TC") + parse.apply("MBL_NOx1y01012345678").get("TC")
					+ parse.apply("MBL_NO099short").get("TC") + parse.apply(gb("MBL_NO", "010", "RSL_CD", "00") + "RSL").get("TC");
			// Each of the twelve parsers must give the same codes, so a change to one parser's
			// error handling shows here.
			assertEquals("001002003004006", codes);
		}
		// A signed length is refused as 004 by the parsers that check for it (008 to 012 do not).
		for (Function<String, Map<String, String>> parse : parsers.subList(0, 6)) assertEquals("004", parse.apply("MBL_NO-01x").get("TC"));
		// Index 11 is the MapGb013Data parser, which also refuses the signed length.
		assertEquals("004", parsers.get(11).apply("MBL_NO-01x").get("TC"));
	}
}
