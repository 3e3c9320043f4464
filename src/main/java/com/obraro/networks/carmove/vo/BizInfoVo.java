/*
 * Holds one record as plain String fields with get and set methods, plus a nested list of further
 * records of the same type. The field names are the ones the GB reply parsers return, such as
 * BIZ_NO, KEY_MAN_NM, DDL_AMT or EVNT_ID. A caller copies a parsed row by reading each name with
 * the row's index appended, for example BIZ_NM1 for the second row. No method checks, trims or
 * converts a value, and unset fields stay null.
 */
package com.obraro.networks.carmove.vo;

import java.util.ArrayList;

/**
 * One row of the business, product, progress, deadline and key-man lists, as the screens fill it
 * from the server's replies and the local store.
 */
public class BizInfoVo {
	/**
	 * Quantities, rates, amounts and dates are all kept as text. A reader doing arithmetic on
	 * ACHV_RT, QTY_DIFF or DDL_AMT must itself handle null, blank, signed and decimal values such
	 * as "-1" or "75.00".
	 */
	private String ACHV_RT;
	private String ACN_NO;
	private String AC_QTY;
	private String ANTHR_INST_QTY;
	private String AR_ID;
	private String BIZ_ADDR;
	/**
	 * BIZ_KEY_MAN_ID, BIZ_NOA, KEY_MAN_NM, RCPENT, the RCP and BN code pairs and ACN_NO carry the
	 * same names as the key-man row fields of the GB004 reply.
	 */
	private String BIZ_KEY_MAN_ID;
	private String BIZ_NM;
	private String BIZ_NO;
	private String BIZ_NOA;
	private String BN_TYP_CD;
	private String BN_TYP_CD_NM;
	private String BOX_QTY;
	private String CAPBL_QTY;
	private String CTR_QTY;
	/**
	 * DDL_AMT, ANTHR_INST_QTY and SUM_QTY share names with GB010 rows. PVD_STS_TYP_CD,
	 * PVD_STS_TYP_CD_NM and PAYI_DATE share names with that reply's nested rows, which are keyed
	 * with two indexes, such as PAYI_DATE1_0.
	 */
	private String DDL_AMT;
	/**
	 * EVNT_ID, CTR_QTY and UPRC appear in the GB013 event-product rows alongside PRD_ID, VOL,
	 * PRD_BON and CAPBL_QTY.
	 */
	private String EVNT_ID;
	private String INST_DATE;
	private String KEY_MAN_NM;
	/**
	 * In a parsed GB004 map the bare MBL_NO key is the reply header's phone number, while MBL_NO0,
	 * MBL_NO1 and so on belong to the key men. Copy the indexed key into this field.
	 */
	private String MBL_NO;
	private String PAYI_DATE;
	private String PRD_BON;
	private String PRD_ID;
	private String PRD_NM;
	private String PURPOS_TYP_CD;
	private String PURPOS_TYP_CD_NM;
	/**
	 * In GB010 this count comes before each row's nested entries and may be "0". It is held as the
	 * text given.
	 */
	private String PVD_DATA_CNT;
	private String PVD_STS_TYP_CD;
	private String PVD_STS_TYP_CD_NM;
	private String QTY_DIFF;
	private String RCPENT;
	private String RCP_TYP_CD;
	private String RCP_TYP_CD_NM;
	private String RPSER_NM;
	/**
	 * SEQ, SIDO, SIGUNGU, SL_INST_QTY, QTY_DIFF and ACHV_RT match the names in the GB009 progress
	 * rows.
	 */
	private String SEQ;
	private String SIDO;
	private String SIGUNGU;
	private String SL_INQ_RSL;
	private String SL_INQ_RSL_YN;
	private String SL_INST_ID;
	private String SL_INST_QTY;
	private String SUM_QTY;
	/**
	 * TAG_NO, SL_INST_ID, SL_INQ_RSL and SL_INQ_RSL_YN share their names with the GB005 and GB007
	 * product and sales rows. GB007 keys its rows by group and row, as TAG_NO0_0.
	 */
	private String TAG_NO;
	private String TEL_NO;
	private String UPRC;
	private String VOL;
	/**
	 * Child records of the same type; null until set.
	 */
	private ArrayList<BizInfoVo> ARRBIZINFO;

	public String getACHV_RT() {
		return ACHV_RT;
	}

	public void setACHV_RT(String ACHV_RT) {
		this.ACHV_RT = ACHV_RT;
	}

	public String getACN_NO() {
		return ACN_NO;
	}

	public void setACN_NO(String ACN_NO) {
		this.ACN_NO = ACN_NO;
	}

	public String getAC_QTY() {
		return AC_QTY;
	}

	public void setAC_QTY(String AC_QTY) {
		this.AC_QTY = AC_QTY;
	}

	public String getANTHR_INST_QTY() {
		return ANTHR_INST_QTY;
	}

	public void setANTHR_INST_QTY(String ANTHR_INST_QTY) {
		this.ANTHR_INST_QTY = ANTHR_INST_QTY;
	}

	public void setAR_ID(String AR_ID) {
		this.AR_ID = AR_ID;
	}

	public String getBIZ_ADDR() {
		return BIZ_ADDR;
	}

	public void setBIZ_ADDR(String BIZ_ADDR) {
		this.BIZ_ADDR = BIZ_ADDR;
	}

	public String getBIZ_KEY_MAN_ID() {
		return BIZ_KEY_MAN_ID;
	}

	public void setBIZ_KEY_MAN_ID(String BIZ_KEY_MAN_ID) {
		this.BIZ_KEY_MAN_ID = BIZ_KEY_MAN_ID;
	}

	public String getBIZ_NM() {
		return BIZ_NM;
	}

	public void setBIZ_NM(String BIZ_NM) {
		this.BIZ_NM = BIZ_NM;
	}

	public String getBIZ_NO() {
		return BIZ_NO;
	}

	public void setBIZ_NO(String BIZ_NO) {
		this.BIZ_NO = BIZ_NO;
	}

	public void setBIZ_NOA(String BIZ_NOA) {
		this.BIZ_NOA = BIZ_NOA;
	}

	public void setBN_TYP_CD(String BN_TYP_CD) {
		this.BN_TYP_CD = BN_TYP_CD;
	}

	public String getBN_TYP_CD_NM() {
		return BN_TYP_CD_NM;
	}

	public void setBN_TYP_CD_NM(String BN_TYP_CD_NM) {
		this.BN_TYP_CD_NM = BN_TYP_CD_NM;
	}

	public String getBOX_QTY() {
		return BOX_QTY;
	}

	public String getCAPBL_QTY() {
		return CAPBL_QTY;
	}

	public void setCAPBL_QTY(String CAPBL_QTY) {
		this.CAPBL_QTY = CAPBL_QTY;
	}

	public String getCTR_QTY() {
		return CTR_QTY;
	}

	public void setCTR_QTY(String CTR_QTY) {
		this.CTR_QTY = CTR_QTY;
	}

	public String getDDL_AMT() {
		return DDL_AMT;
	}

	public void setDDL_AMT(String DDL_AMT) {
		this.DDL_AMT = DDL_AMT;
	}

	public void setEVNT_ID(String EVNT_ID) {
		this.EVNT_ID = EVNT_ID;
	}

	public String getINST_DATE() {
		return INST_DATE;
	}

	public void setINST_DATE(String INST_DATE) {
		this.INST_DATE = INST_DATE;
	}

	public String getKEY_MAN_NM() {
		return KEY_MAN_NM;
	}

	public void setKEY_MAN_NM(String KEY_MAN_NM) {
		this.KEY_MAN_NM = KEY_MAN_NM;
	}

	public String getMBL_NO() {
		return MBL_NO;
	}

	public void setMBL_NO(String MBL_NO) {
		this.MBL_NO = MBL_NO;
	}

	public String getPAYI_DATE() {
		return PAYI_DATE;
	}

	public void setPAYI_DATE(String PAYI_DATE) {
		this.PAYI_DATE = PAYI_DATE;
	}

	public String getPRD_BON() {
		return PRD_BON;
	}

	public void setPRD_BON(String PRD_BON) {
		this.PRD_BON = PRD_BON;
	}

	public void setPRD_ID(String PRD_ID) {
		this.PRD_ID = PRD_ID;
	}

	public String getPRD_NM() {
		return PRD_NM;
	}

	public void setPRD_NM(String PRD_NM) {
		this.PRD_NM = PRD_NM;
	}

	public void setPURPOS_TYP_CD(String PURPOS_TYP_CD) {
		this.PURPOS_TYP_CD = PURPOS_TYP_CD;
	}

	public String getPURPOS_TYP_CD_NM() {
		return PURPOS_TYP_CD_NM;
	}

	public void setPURPOS_TYP_CD_NM(String PURPOS_TYP_CD_NM) {
		this.PURPOS_TYP_CD_NM = PURPOS_TYP_CD_NM;
	}

	public void setPVD_DATA_CNT(String PVD_DATA_CNT) {
		this.PVD_DATA_CNT = PVD_DATA_CNT;
	}

	public void setPVD_STS_TYP_CD(String PVD_STS_TYP_CD) {
		this.PVD_STS_TYP_CD = PVD_STS_TYP_CD;
	}

	public String getPVD_STS_TYP_CD_NM() {
		return PVD_STS_TYP_CD_NM;
	}

	public void setPVD_STS_TYP_CD_NM(String PVD_STS_TYP_CD_NM) {
		this.PVD_STS_TYP_CD_NM = PVD_STS_TYP_CD_NM;
	}

	public String getQTY_DIFF() {
		return QTY_DIFF;
	}

	public void setQTY_DIFF(String QTY_DIFF) {
		this.QTY_DIFF = QTY_DIFF;
	}

	public String getRCPENT() {
		return RCPENT;
	}

	public void setRCPENT(String RCPENT) {
		this.RCPENT = RCPENT;
	}

	public void setRCP_TYP_CD(String RCP_TYP_CD) {
		this.RCP_TYP_CD = RCP_TYP_CD;
	}

	public String getRCP_TYP_CD_NM() {
		return RCP_TYP_CD_NM;
	}

	public void setRCP_TYP_CD_NM(String RCP_TYP_CD_NM) {
		this.RCP_TYP_CD_NM = RCP_TYP_CD_NM;
	}

	public String getRPSER_NM() {
		return RPSER_NM;
	}

	public void setRPSER_NM(String RPSER_NM) {
		this.RPSER_NM = RPSER_NM;
	}

	public String getSEQ() {
		return SEQ;
	}

	public void setSEQ(String SEQ) {
		this.SEQ = SEQ;
	}

	public void setSIDO(String SIDO) {
		this.SIDO = SIDO;
	}

	public String getSIGUNGU() {
		return SIGUNGU;
	}

	public void setSIGUNGU(String SIGUNGU) {
		this.SIGUNGU = SIGUNGU;
	}

	public void setSL_INQ_RSL(String SL_INQ_RSL) {
		this.SL_INQ_RSL = SL_INQ_RSL;
	}

	public String getSL_INQ_RSL_YN() {
		return SL_INQ_RSL_YN;
	}

	public void setSL_INQ_RSL_YN(String SL_INQ_RSL_YN) {
		this.SL_INQ_RSL_YN = SL_INQ_RSL_YN;
	}

	public String getSL_INST_ID() {
		return SL_INST_ID;
	}

	public String getSL_INST_QTY() {
		return SL_INST_QTY;
	}

	public void setSL_INST_QTY(String SL_INST_QTY) {
		this.SL_INST_QTY = SL_INST_QTY;
	}

	public String getSUM_QTY() {
		return SUM_QTY;
	}

	public void setSUM_QTY(String SUM_QTY) {
		this.SUM_QTY = SUM_QTY;
	}

	public String getTAG_NO() {
		return TAG_NO;
	}

	public String getTEL_NO() {
		return TEL_NO;
	}

	public void setTEL_NO(String TEL_NO) {
		this.TEL_NO = TEL_NO;
	}

	public String getUPRC() {
		return UPRC;
	}

	public void setUPRC(String UPRC) {
		this.UPRC = UPRC;
	}

	public String getVOL() {
		return VOL;
	}

	public void setVOL(String VOL) {
		this.VOL = VOL;
	}

	/**
	 * Returns the stored list itself, so changes made through it show in this record.
	 */
	public ArrayList<BizInfoVo> getARRBIZINFO() {
		return ARRBIZINFO;
	}

	/**
	 * Keeps the caller's list by reference, without copying, and accepts null.
	 */
	public void setARRBIZINFO(ArrayList<BizInfoVo> ARRBIZINFO) {
		this.ARRBIZINFO = ARRBIZINFO;
	}
}
