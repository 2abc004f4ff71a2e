/*
 * Wraps a native search engine for points of interest, addresses, menus, roads and tags behind
 * Java methods and plain record classes. Parameters go out as JSON strings built with org.json.
 * Results come back in one of three forms: integer codes, which are often mapped to
 * PIF_SRH_RetStatus by toRetStatus; byte arrays that are decoded as GBK JSON into the nested
 * records; or byte arrays handed back undecoded. Calls fall into named families such as
 * POINameFollow, POIReadingFollow, ARNDMAP, ARDROUTE, AMENU, CMENU, Snippet and PoiSearchInbounds,
 * each offering search, size or count, list and detail calls keyed by a user ID and indexes. The
 * Java side keeps no results between calls. The static m_iUserID, the lazily made singleton and
 * the mutable enum codes are shared by every caller.
 */
package com.priratia.api.core.engineInterface;

import com.priratia.api.util.Util;

import java.io.UnsupportedEncodingException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Static and instance wrappers are mixed, but instance methods read no instance fields and every
 * one forwards to a private or package-private static native. Any object of this class therefore
 * behaves like any other.
 */
public class IF_Search {
	/**
	 * Each sort kind is a separate bit, so a kind can be OR'ed with PIF_SRH_SORT_REVERSE; for
	 * example, reversed distance is 0x02 | 1 << 28 = 0x10000002.
	 */
	public static final int PIF_SRH_SORT_NONE      = 0x00;
	public static final int PIF_SRH_SORT_READING   = 0x01;
	public static final int PIF_SRH_SORT_DISTANCE  = 0x02;
	public static final int PIF_SRH_SORT_CLASS     = 0x04;
	public static final int PIF_SRH_SORT_ADDR      = 0x08;

	public static final int PIF_SRH_SORT_MATCH      = 0x10;

	public static final int PIF_SRH_SORT_REVERSE    = 1 << 28;
	
	/**
	 * Set by the first GetInstance call and returned unchanged by every later one.
	 */
	private static IF_Search search = null; 
	
	/**
	 * Lazy creation: the null check builds the object once, and later calls return that same
	 * reference.
	 */
	public static IF_Search GetInstance(){
		if(search == null){
			search = new IF_Search();
		}
		return search;
	}
	
    /**
     * Media kinds are also distinct bits, so CD and HDD together are 0x001 | 0x004 = 0x005, and
     * NONE (0) sets no bit.
     */
    public static final int PIF_SRH_MEDIA_NONE		=		0x000;
	public static final int PIF_SRH_MEDIA_CD		=		0x001;
	public static final int PIF_SRH_MEDIA_DVD		=		0x002;
	public static final int PIF_SRH_MEDIA_HDD		=		0x004;
	public static final int PIF_SRH_MEDIA_SRAM		=		0x008;
	public static final int PIF_SRH_MEDIA_PCCARD	=		0x010;
	
	/// <remarks>検索処理が正常に終了</remarks>
	public static final int SUCCESS						=( 0);
	/// <remarks>検索処理が異常終了</remarks>
	public static final int FAILURE						=(-1);	
	
	//最大条目数
	public static final int PIF_SRH_ARROUND_ROUTE_RESULTCNT		=100;
	public static final int PIF_SRH_ARROUND_ROUTE_DISTANCE		=5000;
	public static final int PIF_SRH_ARROUND_DEFAULT_DISTANCE	=10000;
	
	public static final int PIF_SRH_CNT_POIID 					=10;
	
	public static final int PIF_SRH_RequestListAsync_PAGECNT      = 30; // PageCount
	
	// 利用者ID
	public static int m_iUserID = -1;
	
	/**
	 * Builds the one-field JSON that the native tag search reads. A null or empty name is sent as
	 * {"cName":""} rather than rejected. Any other name goes through JSONObject.quote, which adds
	 * the surrounding quotes and escapes characters such as a double quote or backslash. The
	 * native int comes back unmapped, without toRetStatus.
	 */
	public int PIF_SRH_Tag_SearchSync(int iUsrID,String cName) {
		if (cName == null || cName.length() == 0)
			return N_PIF_SRH_Tag_SearchSync(iUsrID, "{\"cName\":\""+""+"\"}");
		return N_PIF_SRH_Tag_SearchSync(iUsrID, "{\"cName\":"+JSONObject.quote(cName)+"}");
	}
	
	/**
	 * Returns the native size for the tag search of this user, unmapped.
	 */
	public int PIF_SRH_Tag_GetMenuSize(int iUsrID) {
		return N_PIF_SRH_Tag_GetMenuSize(iUsrID);
	}

	/**
	 * Returns the native tag menu bytes without decoding them.
	 */
	public byte[] PIF_SRH_Tag_GetMenu(int iUsrID, int count) {
		return N_PIF_SRH_Tag_GetMenu(iUsrID, count);
	}

	/**
	 * Every attribute block is allocated when the record is built, so code can write into
	 * stArdRoute, stRoad, stCrsRoad or stPOINameF_Ex without a null check.
	 */
	public static class  PIF_SRH_ListRecAttr_t
		{
			 public PIF_SRH_ArdRouteListRecAttr_t  stArdRoute                              		= new PIF_SRH_ArdRouteListRecAttr_t();//< 周辺(経路から) >*/
		     public PIF_SRH_RoadListRecAttr_t  stRoad                                       	= new PIF_SRH_RoadListRecAttr_t();// /* 道路(路線番号/路線名) */
			 public PIF_SRH_CrsRoadListRecAttr_t  stCrsRoad                                	= new PIF_SRH_CrsRoadListRecAttr_t();//  /* 交差点 */
			 public SearchPOINameF_Ex_Wrp_t   stPOINameF_Ex                                 	= new SearchPOINameF_Ex_Wrp_t();
		}
	
	public static class SearchPOINameF_Ex_Wrp_t
		{
             public PIF_SRH_SearhWrpKind_enum   SearhWrpKind_enum;
		}
	
	public static class PIF_SRH_ArdRouteListRecAttr_t {
		/* 経路からの距離 */
		 public int                    ulDistance;
		/* 方向 */
		 public PIF_SRH_Direction      Direction;
	};
	
	public static class PIF_SRH_RoadListRecAttr_t {
		 public int                            uiCrossRoadCnt;		/* 交差点数 */
		 public int                           offsetToCrossRoad;	/* 最初の交差点へのオフセット */
	};
	
	public static class PIF_SRH_CrsRoadListRecAttr_t {
	     public int                            uiCrossPointCnt;	/* 交差点数 */
		 public int            				   offsetToCrossPoint;	/* 最初の交差点へのオフセット */
	};
	
	/**
	 * Flat record for one search result. stLocation and stAttr start as fresh objects.
	 * PIF_SRH_POI_GetData fills only the name, address name, phone, address code, class code and a
	 * new location; all other fields keep their defaults.
	 */
	public static class PIF_SRH_ListRec_t {
		/* 座標 */
		 public GeoLocation_t                  stLocation                                  		=new GeoLocation_t();
		/* 施設/住所/路線番号/路線名(漢字) */
		 public String                               cName;
		/* 電話番号 */
		 public String                               acTel;
		/* 総称コード */
		 public int                             usClassCode;
		 public char		                  	cReadCode;
		/* 住所コード */
		 public int                     		lAddrCode;
		/* 地図縮尺コード */
		 public char		                  	ucScaleCode;
		 
		 public int                             ulDistance;
		 public String                          ulDistance2;
		 public PIF_SRH_SearchKind             srhKind;

		/* 住所名(施設を含む) */
		 public String                                cAddressName;
		 
		 public int                              offsetToDtl;
		 public PIF_SRH_ListRecAttr_t  stAttr                                                 =new PIF_SRH_ListRecAttr_t();
	};
	
	/**
	 * Unlike the result records, stLocation is not allocated here, so it stays null until a caller
	 * assigns one.
	 */
	public static class PIF_SRH_ArdPointSrhParam_t
	{
	   /* 中心地点 */
 		 public GeoLocation_t      stLocation;
	   /* 検索距離 */
 		 public int               ulDistance;
	   /* 分類コード */
		 public int                   usClassCode;
	   /* ブランドコード */
		 public int[]          		usBrandCode;
	   /* ブランドコード指定数 */
		 public int                   uiBrandCnt;
	};
	
	/**
	 * Filled by PIF_SRH_POI_GetDetailInfo. The two locations and stRoadLinkInfo are allocated once
	 * here and then overwritten field by field, while stSearchWrpKindEnum stays null until the
	 * parser sets it.
	 */
	public static class PIF_SRH_DetailInfo_t
	{
		 public String                               cName;
	     /* 施設/住所/路線名のよみがな */
		 public String                               cReading;
	     /* 住所名(施設を含む) */
		 public String                                cAddrName;
	     /* 住所名のよみがな(住所のみ) */
		 public String                                cAddrReading;
	     /* 電話番号 */
		 public String                               cTelNo;
	     /* ファックス番号 */
		 public String                               cFax;
	     /* 電子メールアドレス */
		 public String                               cEmail;
	     /* 郵便番号 */
		 public String                               cPostCode;
		 /* WEBページアドレス */
		 public String	                             cWeb;
	     /* テキスト情報 */
		 public String                                cText;
	     /* 総称コード */
		 public int                                usClassCode;
	     /* 住所コード */
		 public int                            lAddrCode;
	     /* 座標 */
		 public GeoLocation_t                     stLocation                             =new GeoLocation_t();
	     /* 案内地点 */
		 public GeoLocation_t                     stGuideLocation                        =new GeoLocation_t();
	     /* ﾘﾝｸ情報 */
		 public SearchLoadLinkInfo                    stRoadLinkInfo                    =new SearchLoadLinkInfo();
	     /* 保存時区分 */
		 public PIF_SRH_SearhWrpKind_enum         stSearchWrpKindEnum;

			/**
			 * Copies into the existing stRoadLinkInfo instead of keeping the argument. First the
			 * array is reallocated to the source count. uiLinkCnt is set next because
			 * setSearchLoadRec loops up to it; swapping those two steps would copy with the old
			 * count. Each record is then copied into a new SearchLoadRec_t, and the source array
			 * must hold at least uiLinkCnt entries.
			 */
			public void setStRoadLinkInfo(SearchLoadLinkInfo FstRoadLinkInfo)
			{
				stRoadLinkInfo.setSearchLoadRecNum(FstRoadLinkInfo.uiLinkCnt);
				stRoadLinkInfo.uiLinkCnt = FstRoadLinkInfo.uiLinkCnt;
				stRoadLinkInfo.setSearchLoadRec(FstRoadLinkInfo.astLinkRec);
			}
	}
	/**
	 * PIF_SRH_POINameFollow_MakeFollowSync serializes this under the keys ulAddrCode, acKeyWord
	 * and acChara.
	 */
	public static class PIF_SRH_POINameFollowSrhParm_t
	{
        /* 住所ｺｰﾄﾞ */
		public int                  ulAddrCode;
        /* 施設(読み）ｷｰﾜｰﾄﾞ */
		public String                   acKeyWord;
		/* 読み文字 */
		public String                  acChara;
	};
	/**
	 * The two GetFollowList methods fill one of these per JSON array element, narrowing usReserve
	 * from an int with a cast.
	 */
	public static class PIF_SRH_POIRFollow_t
	{
	    /* 読み文字 */
		public String   acChara;
	    /* 予備 */
		public short  usReserve;
	};
	/**
	 * PIF_SRH_POIReadingFollow_MakeFollowSync serializes this as ulAddrCode and acKeyWord.
	 * ulAddrCode is a long here but an int in PIF_SRH_POINameFollowSrhParm_t.
	 */
	public static class PIF_SRH_POINameRSrhParam_t
	{
	/* 住所ｺｰﾄﾞ */
		public long                 ulAddrCode;
	/* カナ読みキーワード */
		public String                 acKeyWord;
	};
	/**
	 * Only getValue is read in this class. None (2) is sent by the ARNDMAP, ARDROUTE, name-follow,
	 * reading-follow and snippet searches, and Online (1) by PIF_SRH_PoiSearchInbounds_Async.
	 */
	public enum PIF_SRH_SearchType
	{
		PIF_SRH_SearchType_Offline(0),
		PIF_SRH_SearchType_Online(1),
		PIF_SRH_SearchType_None(2);

	   
		private int value = 0;
		private PIF_SRH_SearchType(int value) {
	            this.value = value;
	    }
		
		/**
		 * Each enum constant exists once per class loader, so setValue changes the code seen
		 * through that constant everywhere. The enums below share this pattern.
		 */
		public void setValue(int iValue) {    
             this.value = iValue;
	    }
		
		 public int getValue() {
	        return this.value;
	    }	
	}
	
	public static class PIF_SRH_AMenuListRec_t
	{
	    /* 座標 */
		 public GeoLocation_t                  stLocation                                       =new GeoLocation_t();
	    /* メニュー文字列 */
		 public String                             acName;
	    /* 住所コード */
		 public long                             lAddressCode;
	    /* フィードバック用住所コード */
		 public long                          ulFeedBackCode;
		 /* 自分のメニュー階層 */
	     public PIF_SRH_AMenuLevel		   	level;

		 /* 兄弟メニューの個数 */
		 public int                    uiBroMenuCnt;
		 /* 子メニューの個数 */
		 public int                       uiSubMenuCnt;
		 /* 最初の子メニュー配列の位置 */
		 public int                        uiSubMenuFrm;

	};
	/**
	 * PIF_SRH_AMENU_SearchSync sends only bRecursive, lAddressCode and level; stLocation and
	 * acName never leave the Java side. level is a plain int here, unlike the enum in
	 * PIF_SRH_CMenuSrhParam_t.
	 */
	public static class PIF_SRH_AMenuSrhParam_t
	{
		/* 座標 */
		 public GeoLocation_t                  stLocation                                        		=new GeoLocation_t();
		public boolean                         bRecursive;
		public long                             lAddressCode;
		public String                          acName;
		public int                          level;
		
	};
	
	/**
	 * Codes follow declaration order, so LEVEL_0 carries 4, above LEVEL_3's 2 and COUNT's 3;
	 * ordering levels by code puts LEVEL_0 last.
	 */
	public enum PIF_SRH_AMenuLevel
	{
	    PIF_SRH_AMENU_LEVEL_1(0),
	    PIF_SRH_AMENU_LEVEL_2(1),
	    PIF_SRH_AMENU_LEVEL_3(2),
	    PIF_SRH_AMENU_LEVEL_COUNT(3),
	    PIF_SRH_AMENU_LEVEL_0(4);
	    
		private int value = 0;
		private PIF_SRH_AMenuLevel(int value) {
	            this.value = value;
	    }
		
		public void setValue(int iValue) {    
             this.value = iValue;
	    }
		
		 public int getValue() {
	        return this.value;
	    }
	}
	
	/**
	 * Integer coordinates as the engine returns them; every parser here reads both with getInt.
	 */
	public static class GeoLocation_t
	{
		 public int                                Latitude;		/* 緯度 */
		 public int                                Longitude;	/* 経度 */
	};
	
	/**
	 * PC_Get_Version fills this from the JSON keys Verifiled, ISBN, Version, MapCompany and
	 * SoftRegister, keeping each value as the string read.
	 */
	public static class PC_Vsersion
	{
	     public  String pcVerifiled;     // 認証状態
	     public  String pcISBN;          // ISBN
	     public  String pcVersion;       // バージョン
	     public  String pcMapCompany;    // 地図企業名
	     public  String pcSoftRegister;  // 登録状態
	}
	
	public static class PIF_SRH_CMenuListRecAttr_t
	{
	    /* 周辺地図検索フラグ */
	    public int                        ucSrhFlg;
	    /* 周辺地図メニュー下の距離 */
	    public int                        uiDistArdPnt;
	    public int                       uiDistArdPntEx;
	    /* 経路周辺メニュー下の距離 */
	    public int                       uiDistArdRut;
	    /* 周辺地図検索時のメニュー階層レベル */
	    public int 					  ucArdMenuPrty;
	    /* 施設検索用メニュー階層レベル */
	    public int						  ucClsMenuPrty;
	};

	/**
	 * Unlike the list records above, stAttr is not preallocated, so it is null until assigned;
	 * usClassCode is boxed, so its elements may also be null.
	 */
	public static class PIF_SRH_CMenuListRec_t
	{
	    /* メニュー文字列 */
		 public String                               cName;
	    /* フィードバック用総称コード */
		 public int                            ulFeedBackCode;
	    /* 自分のメニュー階層 */
		 public PIF_SRH_CMenuLevel              level;
	    /* 属性 */
		 public PIF_SRH_CMenuListRecAttr_t  stAttr;

	    /* 兄弟メニューの個数 */
		 public int                     uiBroMenuCnt;
	    /* 子メニューの個数 */
		 public int                        uiSubMenuCnt;
	    /* 最初の子メニュー配列の位置 */
		 public int                         uiSubMenuFrm;

	    /* 総称コード数 */
		 public int                    usClassCnt;
	    /* 総称コード配列 */
		 public Integer[]               usClassCode;
	};

	/**
	 * PIF_SRH_CMENU_SearchSync serializes this; ulAddrCode goes out under the key areaCode. level
	 * must be non-null there because getValue is called on it.
	 */
	public static class PIF_SRH_CMenuSrhParam_t
	{
	    /* 住所コード */
		 public int                         ulAddrCode;
	    /* 階層付き */
		 public boolean                         bRecursive;
	    /* 総称コード */
		 public int                         usClassCode;
	    /* 自分のメニュー階層 */
		 public PIF_SRH_CMenuLevel              level;
	};
	
	/**
	 * Same code layout as PIF_SRH_AMenuLevel; getValue is what PIF_SRH_CMENU_SearchSync sends as
	 * level.
	 */
	public enum PIF_SRH_CMenuLevel
	{
	    PIF_SRH_CMENU_LEVEL_1(0),
	    PIF_SRH_CMENU_LEVEL_2(1),
	    PIF_SRH_CMENU_LEVEL_3(2),
	    PIF_SRH_CMENU_LEVEL_COUNT(3),
	    PIF_SRH_CMENU_LEVEL_0(4);
	    
		private int value = 0;
		private PIF_SRH_CMenuLevel(int value) {
	            this.value = value;
	    }
		
		public void setValue(int iValue) {    
             this.value = iValue;
	    }
		
		 public int getValue() {
	        return this.value;
	    }
	}
	
	/**
	 * Codes run 0, -1, -2, -3, so a native result must be mapped by value through toRetStatus, not
	 * used as an index into values().
	 */
	public enum PIF_SRH_RetStatus
	{
        /// <summary>検索処理が正常に終了</summary>
		PIF_SRH_SUCCESS(0),
	    /// <summary>検索処理が異常終了</summary>
		PIF_SRH_FAILURE(-1),
        /// <summary>未定義ユーザーIDが指定された</summary>
		PIF_SRH_FAILURE_UNDEFINED_USER(-2),
        /// <summary>クエリ件数超過エラー</summary>
		PIF_SRH_FAILURE_TOO_MANY_QUERY(-3);
		
		private int value = 0;
		/**
		 * The value here is the status code; the wrapper methods return the constant whose value
		 * matches the native result, or PIF_SRH_FAILURE carrying the result when none matches.
		 */
		private PIF_SRH_RetStatus(int value) {
	            this.value = value;
	    }
		public void setValue(int iValue) {
             this.value = iValue;
	    }
		public int getValue() {
	        return this.value;
	    }
	}
	
	/**
	 * Declaration order differs from the codes: UDSERVER comes first with code 1 and POI_EXTRA
	 * second with code 0. ordinal() and getValue() therefore disagree for these two, so map native
	 * codes by value as PIF_SRH_POI_GetDetailInfo does.
	 */
	public enum PIF_SRH_SearhWrpKind_enum
	{
	    PIF_IS_SRH_TYPE_UDSERVER(1),
	    PIF_IS_SRH_TYPE_POI_EXTRA(0),	// < ユーザ登録施設 >
	    PIF_IS_SRH_TYPE_POI(2),			// < ストレージ施設 >
	    PIF_IS_SRH_TYPE_ROAD(3),		// < 道路 >
	    PIF_IS_SRH_TYPE_4S(4);			// < サービス施設 > 
	    
		private int value = 0;
		private PIF_SRH_SearhWrpKind_enum(int value) {
	            this.value = value;
	    }
		public void setValue(int iValue) {
             this.value = iValue;
	    }
		public int getValue() {
	        return this.value;
	    }
	}
	
	public static class SearchLoadRec_t
	{
		public int ulLinkID;     //該当道路リンクＩＤ
		public int usDiffLinkID; //差異部分リンクＩＤ
	};
	
	/**
	 * The private fields are still written directly by the enclosing class, which Java allows for
	 * nested classes. astLinkRec stays null until setSearchLoadRecNum runs.
	 */
	public static class SearchLoadLinkInfo
	{
		private int  uiLinkCnt;
		private SearchLoadRec_t[] astLinkRec;
		/**
		 * Replaces the array with nNum null slots, dropping any earlier records; a negative count
		 * throws NegativeArraySizeException.
		 */
		public void setSearchLoadRecNum(int nNum)
		{
			astLinkRec=new SearchLoadRec_t[nNum];				
		}
		
		public int getUiLinkCnt()
		{
		    return uiLinkCnt;
		}
		/**
		 * Copies the first uiLinkCnt records, so uiLinkCnt must already be set and must not exceed
		 * either array's length. With a count of 0 nothing is copied and the argument is never
		 * touched.
		 */
		public void setSearchLoadRec(SearchLoadRec_t[] FastLinkRec)
		{
			for(int i = 0; i < uiLinkCnt; i++)
				{
					astLinkRec[i] = new SearchLoadRec_t();
					astLinkRec[i].ulLinkID = FastLinkRec[i].ulLinkID;
					astLinkRec[i].usDiffLinkID = FastLinkRec[i].usDiffLinkID;
				}
		}
	};
	
	public enum PIF_SRH_Direction
	{
	    /* 両方 */
		PIF_SRH_DIRECTION_ALL(0),
	    /* 左 */
		PIF_SRH_DIRECTION_LEFT(1),
	    /* 右 */
		PIF_SRH_DIRECTION_RIGHT(2);
		    
		private int value = 0;
		private PIF_SRH_Direction(int value) {
	            this.value = value;
	    }
		
		public void setValue(int iValue) {    
             this.value = iValue;
	    }
		
		 public int getValue() {
	        return this.value;
	    }	
	}
	
	/**
	 * Codes 0 to 17 follow declaration order, but NONE is declared last with -1, so its ordinal
	 * (18) and its code differ. COUNT (17) equals the number of kinds declared before it.
	 */
	public enum PIF_SRH_SearchKind
	{
	    /* 0 < メニュー >						*/
		PIF_SRH_KIND_CLASS_MENU(0),
	    /* 1 < 住所メニュー > 					*/
		PIF_SRH_KIND_ADDRESS_MENU(1),				
	    /* 2 < 施設名(愛称含む) >				*/		
		PIF_SRH_KIND_CLASS(2),
	    /* 3 < ｸｲｯｸ住所正引き >					*/
		PIF_SRH_KIND_ADDRESS_QUICK(3),
	    /* 4 < 周辺(地点から) > 					*/
		PIF_SRH_KIND_AROUND_POINT(4),
	    /* 5 < 周辺(経路から) > 					*/
		PIF_SRH_KIND_AROUND_ROUTE(5),
	    /* 6 < 施設名(ID 指定) > 				*/
		PIF_SRH_KIND_POI_ID(6),
	    /* 7 < 道路(路線番号/路線名) >			*/  
		PIF_SRH_KIND_ROAD(7),
	    /* 8 < 交差点 >							*/
		PIF_SRH_KIND_CROSS_ROAD(8),
	    /* 9 < 施設名(よみがな) >				*/
		PIF_SRH_KIND_CLASS_READING(9),
	    /* 10 < 道路番号(路線名) >				*/
		PIF_SRH_KIND_ROAD_READING(10),
	    /* 11 < 駐車場 > 						*/
		PIF_SRH_KIND_PARKING(11),
	    /* 12 < 周辺地図 > 						*/
		PIF_SRH_KIND_AROUND_MAP(12),
	    /* 13 < 住所(距離でオフセット) > 		*/
		PIF_SRH_KIND_OFFSET_ADDR(13),
	    /* 14 < 施設名/よみ(キーワード)検索 >	*/
		PIF_SRH_KIND_POI_FOLLOW(14),
	    /* 15 < 音声認識 >						*/
		PIF_SRH_KIND_AROUND_SERVER(15),
	    /* 16 < [住所引用]かたかな読み検索 >	*/
		PIF_SRH_KIND_POI_READING(16),	
	    /* 検索種別件数 */
		PIF_SRH_KIND_COUNT(17),
	    /* 不明 */
		PIF_SRH_KIND_NONE(-1);
		
		private int value = 0;
		private PIF_SRH_SearchKind(int value) {
	            this.value = value;
	    }
		
		public void setValue(int iValue) {    
            this.value = iValue;
	    }
		
		 public int getValue() {
	        return this.value;
	    }
	}
	
	/**
	 * iCnt, not lPOIID.length, decides how many IDs PIF_SRH_POI_SearchSync sends.
	 */
	public static class PIF_SRH_POISrhParam_t
	{
		public int iCnt;
		public long[] lPOIID;
	};
	
	/**
	 * Sends {"mcode": ...} to the native converter and reads Latitude and Longitude from its
	 * GBK-decoded JSON reply. It returns null when the native result is null, decoding throws, the
	 * text is empty, or the parsed value is null. If reading a field throws, the object already
	 * created is still returned, holding the fields read so far and zero for the rest.
	 */
	public static GeoLocation_t Lib_convertMcodeToGeo(String mcode)
	{
		JSONObject sendData = new JSONObject();
		
		try {
			sendData.put("mcode", mcode);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String  str = sendData.toString();
		byte[] rtdn = N_Lib_convertMcodeToGeo(str);
		
		GeoLocation_t location = null;
		
		if(rtdn == null)
		{
			location = null;
		}
		else
		{
			String inputData = null;
			try {
				inputData = new String(rtdn, "GBK");
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
			if ((inputData != null) && (inputData.length() > 0))
			{
				location = new GeoLocation_t();
				try {
					JSONTokener jsonTokener = new JSONTokener(inputData);
					JSONObject  jsonreturn = (JSONObject) jsonTokener.nextValue();

					if (jsonreturn == null)
					{
						location = null;
					}
					else
					{
						location.Latitude   = jsonreturn.getInt("Latitude");
						location.Longitude  = jsonreturn.getInt("Longitude");
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	
		return location;
	}
	
	/**
	 * A null location returns "" without a native call. Otherwise the native converter receives
	 * Longitude before Latitude, the reverse of the field order, and M_code is read from its
	 * reply. A null or empty reply, a decoding failure or a JSON error gives null, so callers see
	 * either "" or null when no code is found.
	 */
	public static String Lib_convertGeoToMcode(GeoLocation_t geoLocation)
	{
		String mcode = null;
		if (geoLocation == null)
		{
			mcode = "";
		}
		else
		{
			byte[] rtdn = N_Lib_convertGeoToMcode(geoLocation.Longitude, geoLocation.Latitude);
			if (rtdn != null)
			{
				String inputData = null;
				try {
					inputData = new String(rtdn, "GBK");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
					return mcode;
				}
				if ((inputData != null) && (inputData.length() > 0))
				{
					try {
						JSONTokener jsonTokener = new JSONTokener(inputData);
						JSONObject  json = (JSONObject) jsonTokener.nextValue();
						mcode = json.getString("M_code");
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return mcode;
	}
	
	public static int PIF_EXIST_LibPriraTiaSo()
	{
		return N_PIF_EXIST_LibPriraTiaSo();
	}
	
	/**
	 * Passes the cap straight to the engine and returns its bytes undecoded.
	 */
	public static byte[] PIF_SRH_GetFrequentlyUsedGenreList(int uiMaxCnt)
	{
		return N_PIF_SRH_GetFrequentlyUsedGenreList(uiMaxCnt);
	}
	
	/**
	 * Implemented through JNI; calling any of these before the native library is loaded throws
	 * UnsatisfiedLinkError. Byte-array results that this class decodes are read as GBK JSON.
	 */
	private static native int N_PIF_EXIST_LibPriraTiaSo();
         
    private static native byte[] N_Lib_convertMcodeToGeo(String mcode);
    
    private static native byte[] N_Lib_convertGeoToMcode(int Longitude,int Latitude);
    
    private static native int N_FS_ASSEMBLE_ICON_ID(int categ,int kind);

    private static native byte[] N_PIF_SRH_GetFrequentlyUsedGenreList(int uiMaxCnt);

    private static native int N_PIF_SRH_SignInUserID();
    
    private static native int N_PIF_SRH_AMENU_SearchSync(int iUsrID,int mdKind,String Param);
    
    private static native byte[] N_PIF_SRH_AMENU_GetMenu(int iUsrID,int uiMaxCnt);

    private static native int N_PIF_SRH_POINameFollow_SearchAsync(int iUsrID,int mdKind,String reqData,int sortKind,int searchType);

    private static native int N_PIF_SRH_POINameFollow_Initialize(int iUsrID,int mdKind,long ulAddrCode);

    private static native int N_PIF_SRH_POINameFollow_UnInitialize();

    private static native int N_PIF_SRH_POINameFollow_GetFolowResultCnt(int iUsrID);
    
    private static native short N_PIF_SRH_POI_SearchSync(int iUsrID,String searchParam,int iMode,int iFlag);
    
    private static native int N_PIF_SRH_AMENU_CTR_SearchAsync(int iUsrID,int mdKind,String jsonStr,int sortKind);
    
    private static native int N_PIF_SRH_AMENU_CTR_GetListSize(int iUsrID);
    
    private static native byte[] N_PIF_SRH_AMENU_CTR_GetList(int iUsrID,int uiStartIdx,int uiCount);
    
    private static native int N_PIF_SRH_AMENU_CTRReading_SearchAsync(int iUsrID,int mdKind,String jsonStr,int sortKind);
    
    private static native int N_PIF_SRH_AMENU_CTRReading_GetListSize(int iUsrID);
    
    private static native byte[] N_PIF_SRH_AMENU_CTRReading_GetList(int iUsrID,int uiStartIdx,int uiCount);
    
    private static native byte[] N_PIF_SRH_AMENU_GetAddressNameUseAddrCode(long ulAddrCode);
    
    private static native int N_PIF_SRH_POINameFollow_GetFolowListSize(int iUsrID);
    
    private static native int N_PIF_SRH_POINameFollow_MakeFollowSync(int iUsrID,int mdKind,String reqData);
    
    private static native byte[] N_PIF_SRH_POINameFollow_GetList(int iUsrID,int uiStartIdx,int count);
    
    private static native byte[] N_PIF_SRH_POINameFollow_GetDetailInfo(int iUsrID,int uiRecIdx);
    
    private static native byte[] N_PIF_SRH_POIReadingFollow_GetList(int iUsrID,int uiStartIdx,int count);
    
    private static native int N_PIF_SRH_POINameFollow_GetRequestListCnt();
    
    private static native int N_PIF_SRH_POIReadingFollow_GetRequestListCnt();
    
    private static native int N_PIF_SRH_POIReadingFollow_GetFollowResultCnt(int iUsrID);

    private static native int N_PIF_SRH_POIReadingFollow_GetListSize(int iUsrID);
    
    private static native int N_PIF_SRH_POIReadingFollow_SearchAsync(int iUsrID,int mdKind,String reqData,int sortKind,int SearchType);

    private static native int N_PIF_SRH_POIReadingFollow_MakeFollowSync(int iUsrID,int mdKind,String reqData);
    
    private static native int N_PIF_SRH_POIReadingFollow_Initialize(int iUsrID,int mdKind,long ulAddrCode);
    
    private static native int N_PIF_SRH_POIReadingFollow_Uninitialize();
    
    private static native int N_PIF_SRH_POIReadingFollow_RequestListAsync(int iUsrID,int uiStartIdx,int Count);
    
    private static native int N_PIF_SRH_POINameFollow_RequestListAsync(int iUsrID,int uiStartIdx,int Count);
    
    private static native int N_PIF_SRH_ARNDMAP_RequestListAsync(int iUsrID,int uiStartIdx,int Count);
    
    private static native int N_PIF_SRH_ARDROUTE_RequestListAsync(int iUsrID,int uiStartIdx,int Count);
    
    private static native int N_PIF_SRH_ARNDMAP_GetRequestListCnt();
    
    private static native int N_PIF_SRH_ARDROUTE_GetRequestListCnt();
    
    private static native int N_PIF_SRH_ARNDMAP_SearchAsync(int iUsrID, int mdKind, String Param, int sortKind, int SearchType);
    
    private static native int N_PIF_SRH_ARDROUTE_SearchAsync(int iUsrID, int mdKind, String Param, int sortKind, int SearchType);
    
    private static native byte[]  N_PIF_SRH_POI_GetDetailInfo(int iUsrID, int uiRecIdx);   
    
    private static native byte[] N_PIF_SRH_POI_GetData(int iUsrID, int uiKindCnt, int uiMaxNum);

    private static native int N_PIF_SRH_Login(int iUsrID);   
    private static native int N_PIF_SRH_Logout(int iUsrID); 
    /**
     * Package-private, unlike the others, so classes in this package can call these two directly.
     */
    static native byte[] N_PIF_SRH_POIReadingFollow_GetFollowList(int iUsrID, int uiCount);
    static native byte[] N_PIF_SRH_POINameFollow_GetFollowList(int iUsrID, int uiCount);
    
    private static native int N_PIF_SRH_Tag_SearchSync(int iUsrID, String paramJson);
    private static native int N_PIF_SRH_Tag_GetMenuSize(int iUsrID);
    private static native byte[] N_PIF_SRH_Tag_GetMenu(int iUsrID, int count);
    
	private static native int N_PIF_SRH_CMENU_SearchSync(int iUsrID, int mdKind, String Param);
	private static native byte[] N_PIF_SRH_CMENU_GetMenu(int iUsrID, int uiMaxCnt);
	
	//要求済みデータのリストからデータ件数を取得します。
    private static native int N_PIF_SRH_POINameFollow_GetListSize(int iUsrID);
    
    private static native int N_PIF_SRH_ARNDMAP_GetListSize(int iUsrID);
    private static native int N_PIF_SRH_ARDROUTE_GetListSize(int iUsrID);
    private static native int N_PIF_SRH_PoiSearchInbounds_GetListSize(int iUsrID);
    
    private static native int N_PIF_SRH_GetMenuSize(int iUsrID);
    
    private static native byte[] N_PIF_SRH_ARNDMAP_GetList(int iUsrID, int uiStartIdx, int uiCount);
    private static native byte[] N_PIF_SRH_ARDROUTE_GetList(int iUsrID, int uiStartIdx, int uiCount);
    private static native byte[] N_PIF_SRH_PoiSearchInbounds_GetList(int iUsrID, int uiStartIdx, int uiCount);
    
    /// <summary>
    /// 指定されたインデックスの検索結果詳細情報を取得します。
    /// </summary>
    private static native byte[] N_PIF_SRH_POIReadingFollow_GetDetailInfo(int iUsrID, int uiRecIdx);
    private static native byte[] N_PIF_SRH_ARNDMAP_GetDetailInfo(int iUsrID, int uiRecIdx);
    private static native byte[] N_PIF_SRH_ARDROUTE_GetDetailInfo(int iUsrID, int uiRecIdx);
    private static native byte[] N_PIF_SRH_PoiSearchInbounds_GetDetailInfo(int iUsrID, int uiRecIdx);
    
    private static native int N_PIF_SRH_PoiSearchInbounds_Async(int iUsrID, int mdKind, String SearchParam, int SearchType);
    private static native int N_PIF_SRH_PoiSearchInbounds_RequestListAsync(int iUsrID, int uiStartIdx, int Count);
    // リクエスト件数取得
    private static native int N_PIF_SRH_PoiSearchInbounds_GetRequestListCnt();
    
    private static native byte[] N_PIF_SRH_Snippet_GetList(int iUsrID, int uiCount);
    private static native int N_PIF_SRH_Snippet_SearchAsync(int iUsrID, int mdKind, String SearchParam, int Para, int SearchType);
    private static native int N_PIF_SRH_Snippet_GetListSize(int iUsrID);
    
    private static native int N_PIF_SRH_CancelSearchAsync(int iUsrID);
    
    // 検索処理の種類を取得します。
    private static native int N_PIF_GetCurrentSearchType();
	
	/**
	 * Sends the IDs as flat numbered keys; for iCnt 2 the JSON holds count 2, lPOIID_0 and
	 * lPOIID_1. lPOIID must have at least iCnt entries, or the loop throws
	 * ArrayIndexOutOfBoundsException, which is not caught. The search runs for the static
	 * m_iUserID rather than a parameter, with mode 4 and flag 0, and any nonzero native result
	 * becomes false.
	 */
	public boolean PIF_SRH_POI_SearchSync(PIF_SRH_POISrhParam_t objSrhParam)
    {
		JSONObject sendData = new JSONObject();
		
		try {
			sendData.put("count", objSrhParam.iCnt);
			
			String strSrhID;
			for (int nCnt = 0; nCnt < objSrhParam.iCnt; nCnt++)
			{
				strSrhID = String.format("lPOIID_%d", nCnt);
				sendData.put(strSrhID, objSrhParam.lPOIID[nCnt]);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return false;
		}
		
		String strSearchParam =sendData.toString();
		int iFlag = 0;
		int iMode = 4;
		int iRet   = 0;
	    
        iRet = N_PIF_SRH_POI_SearchSync(m_iUserID, strSearchParam , iMode, iFlag);
        
        if (iRet !=0)
        {
            return false;
        }
        
        return true;
    }
	
	/**
	 * Reads one record for m_iUserID (the native call also gets 1 and 0) and copies it into
	 * record, replacing record.stLocation with a new object. Returns true only when every key was
	 * read. A JSON error keeps the fields set before it and returns false, and a null or empty
	 * reply leaves record untouched.
	 */
	public boolean PIF_SRH_POI_GetData(PIF_SRH_ListRec_t record){
		   byte[] inputdata = N_PIF_SRH_POI_GetData(m_iUserID, 1, 0);
		   boolean bInit = false;
		   if (inputdata != null)
		   {
		       String inputData = null;
		       try {
		           inputData = new String(inputdata, "GBK");		
		       } catch (UnsupportedEncodingException e) {
		           e.printStackTrace();
		           return bInit;
		       }
		       if ((inputData != null) && (inputData.length() > 0))
		       {
		           try {
		               JSONTokener jsonTokener = new JSONTokener(inputData);
		               JSONObject  json = (JSONObject) jsonTokener.nextValue();
		               if (json != null)
		               {
		                   record.cName = json.getString("cName");
		                   record.cAddressName = json.getString("acAddrName");
		                   record.acTel = json.getString("acTel");
		                   record.lAddrCode = json.getInt("lAddrCode");                                               
		                   record.usClassCode  = json.getInt("usClassCode");
		                                               
		                   record.stLocation = new GeoLocation_t();                                           
		                   JSONObject Location = json.getJSONObject("stLocation");                                         
		                   record.stLocation.Latitude = Location.getInt("Latitude");
		                   record.stLocation.Longitude = Location.getInt("Longitude");
		                                           
		                   bInit = true;
		               }
		           } catch (JSONException e) {
		               e.printStackTrace();
		           }
		       }		
		   }		
		return bInit;
	}
	
	/**
	 * Fetches record index 0 for m_iUserID and writes the text fields, both locations, the kind
	 * and the road links into stDetailInfo. Any missing key throws JSONException, leaving earlier
	 * fields set and the result false.
	 */
	public boolean PIF_SRH_POI_GetDetailInfo(PIF_SRH_DetailInfo_t stDetailInfo)
    {
        byte[] inputdata = N_PIF_SRH_POI_GetDetailInfo(m_iUserID, 0);
        boolean bInit = false;
        if (inputdata != null)
        {
            String inputData = null;
            try {
                inputData = new String(inputdata, "GBK");        
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                return bInit;
            }
            if ((inputData != null) && (inputData.length() > 0))
            {
                try {                   
                    JSONTokener jsonTokener = new JSONTokener(inputData);
                    JSONObject  json = (JSONObject) jsonTokener.nextValue();
                    if (json != null)
                    {
                        stDetailInfo.cName = json.getString("cName");
                        stDetailInfo.cReading = json.getString("cReading");
                        stDetailInfo.cAddrName = json.getString("cAddrName");
                        stDetailInfo.cAddrReading = json.getString("cAddrReading");
                        stDetailInfo.cTelNo = json.getString("cTelNo");
                        stDetailInfo.cFax = json.getString("cFax");
                        stDetailInfo.cEmail = json.getString("cEmail");
                        stDetailInfo.cPostCode = json.getString("cPostCode");
                        stDetailInfo.cWeb = json.getString("cWeb");
                        stDetailInfo.cText = json.getString("cText");
                        stDetailInfo.usClassCode = json.getInt("usClassCode");
                        stDetailInfo.lAddrCode = json.getInt("lAddrCode");
                        
                        JSONObject GuideLocation = json.getJSONObject("stGuideLocation");
                        stDetailInfo.stGuideLocation.Latitude = GuideLocation.getInt("Latitude");
                        stDetailInfo.stGuideLocation.Longitude = GuideLocation.getInt("Longitude");
                        
                        JSONObject Location = json.getJSONObject("stLocation");
                        stDetailInfo.stLocation.Latitude = Location.getInt("Latitude");
                        stDetailInfo.stLocation.Longitude = Location.getInt("Longitude");
                        
                        int SearchWrpKindEnum = json.getInt("stSearchWrpKindEnum");
                        // The constant whose value matches the native code is chosen;
                        // PIF_IS_SRH_TYPE_4S carries the code when no constant matches.
                        stDetailInfo.stSearchWrpKindEnum = PIF_SRH_SearhWrpKind_enum.PIF_IS_SRH_TYPE_4S;
                        for (PIF_SRH_SearhWrpKind_enum kind : PIF_SRH_SearhWrpKind_enum.values())
                        {
                            if (kind.getValue() == SearchWrpKindEnum)
                                stDetailInfo.stSearchWrpKindEnum = kind;
                        }
                        if (stDetailInfo.stSearchWrpKindEnum.getValue() != SearchWrpKindEnum)
                            stDetailInfo.stSearchWrpKindEnum.setValue(SearchWrpKindEnum);
                       
                        // Links are parsed into a local object and then copied by
                        // setStRoadLinkInfo, so stDetailInfo keeps its own array. uiLinkCnt bounds
                        // the loop, so astLinkRec must hold at least that many objects; for a
                        // count of 0 nothing is read from it.
                        SearchLoadLinkInfo stRoadLinkInfo = new SearchLoadLinkInfo();
                        JSONObject temp = json.getJSONObject("stRoadLinkInfo");
                        stRoadLinkInfo.uiLinkCnt = temp.getInt("uiLinkCnt");
                        int nAraryNumber = temp.getInt("uiLinkCnt");
                        JSONArray eleArray = (JSONArray)temp.get("astLinkRec");
                        stRoadLinkInfo.setSearchLoadRecNum(nAraryNumber);
                        for(int i = 0; i <nAraryNumber; i++)
                        {
                            JSONObject jsontemp = (JSONObject)eleArray.get(i);
                            stRoadLinkInfo.astLinkRec[i] = new SearchLoadRec_t();
                            stRoadLinkInfo.astLinkRec[i].ulLinkID = jsontemp.getInt("ulLinkID");
                            stRoadLinkInfo.astLinkRec[i].usDiffLinkID = jsontemp.getInt("usDiffLinkID");
                        }
                        stDetailInfo.setStRoadLinkInfo(stRoadLinkInfo);
                        
                        bInit = true;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        return bInit;
    }
	
	/**
	 * Both calls below return the native int unmapped, not through toRetStatus.
	 */
	public int PIF_GetCurrentSearchType()
	{
		return N_PIF_GetCurrentSearchType();
	}
	
	public int PIF_SRH_CancelSearchAsync(int iUsrID)
	{
		return N_PIF_SRH_CancelSearchAsync(iUsrID);
	}
	
	/**
	 * Linear scan over the four constants. 0 gives SUCCESS and -2 gives UNDEFINED_USER. An unknown
	 * code such as 5 gives PIF_SRH_FAILURE with its value set to 5, so the caller can still read
	 * the raw code through getValue.
	 */
	private static PIF_SRH_RetStatus toRetStatus(int nResult)
	{
		for (PIF_SRH_RetStatus st : PIF_SRH_RetStatus.values())
		{
			if (st.getValue() == nResult)
				return st;
		}
		PIF_SRH_RetStatus.PIF_SRH_FAILURE.setValue(nResult);
		return PIF_SRH_RetStatus.PIF_SRH_FAILURE;
	}
	
	/**
	 * Logs the user ID and then maps the native login result; PIF_SRH_Logout below does the same
	 * for logout.
	 */
	public static PIF_SRH_RetStatus PIF_SRH_Login(int iUsrID)
	{
		Util.Log("Cell_Search.......PIF_SRH_Login...iUsrID=" + iUsrID);
		int nResult = N_PIF_SRH_Login(iUsrID);
		return toRetStatus(nResult);
	}
	
	public static PIF_SRH_RetStatus PIF_SRH_Logout(int iUsrID)
	{
		Util.Log("Cell_Search.......PIF_SRH_Logout....iUsrID=" + iUsrID);
		int nResult = N_PIF_SRH_Logout(iUsrID);
		return toRetStatus(nResult);
	}
	
	/**
	 * Returns the native user ID as an int; this method does not store it in m_iUserID.
	 */
	public static int PIF_SRH_SignInUserID()
	{
		return N_PIF_SRH_SignInUserID();
	}
	
	/**
	 * Sends bRecursive, lAddressCode and level as an int. A null Param throws
	 * NullPointerException, which is not caught here.
	 */
	public static PIF_SRH_RetStatus PIF_SRH_AMENU_SearchSync(int iUsrID, int mdKind, PIF_SRH_AMenuSrhParam_t Param)
	{             
		PIF_SRH_RetStatus status = PIF_SRH_RetStatus.PIF_SRH_FAILURE;
		
		try {
			JSONObject sendData = new JSONObject();
			sendData.put("bRecursive",  Param.bRecursive);
			sendData.put("lAddressCode", Param.lAddressCode);
			sendData.put("level", Param.level);
			
			String  str = sendData.toString();

			int nResult = N_PIF_SRH_AMENU_SearchSync(iUsrID, mdKind, str);
			// If building the JSON fails, PIF_SRH_FAILURE is returned.
			status = toRetStatus(nResult);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return status;
	}

	/**
	 * Returns the native menu bytes undecoded; uiMaxCnt goes straight to the engine.
	 */
	public static byte[] PIF_SRH_AMENU_GetMenu(int iUsrID, int uiMaxCnt)
	{
		return N_PIF_SRH_AMENU_GetMenu(iUsrID, uiMaxCnt);
	}
	
	/**
	 * jsonObj is sent as its string form and must be non-null; this search always passes the None
	 * search type (2).
	 */
	public static PIF_SRH_RetStatus PIF_SRH_POINameFollow_SearchAsync(int iUsrID, int mdKind, JSONObject jsonObj, int sortKind)
	{    
		String param = jsonObj.toString();
		int nResult = N_PIF_SRH_POINameFollow_SearchAsync(iUsrID, mdKind, param, sortKind, PIF_SRH_SearchType.PIF_SRH_SearchType_None.getValue());
		return toRetStatus(nResult);
	}
	
	/**
	 * Logs, then maps the native result; the UnInitialize wrapper below follows the same pattern
	 * without arguments.
	 */
	public static PIF_SRH_RetStatus PIF_SRH_POINameFollow_Initialize(int iUsrID, int mdKind, long ulAddrCode)
	{
		Util.Log("Cell_Search.......PIF_SRH_POINameFollow_Initialize");
		int nResult = N_PIF_SRH_POINameFollow_Initialize(iUsrID, mdKind, ulAddrCode);
		return toRetStatus(nResult);
	}

	public static PIF_SRH_RetStatus PIF_SRH_POINameFollow_UnInitialize()
	{
		Util.Log("Cell_Search.......PIF_SRH_POINameFollow_UnInitialize");
		int nResult = N_PIF_SRH_POINameFollow_UnInitialize();
		return toRetStatus(nResult);
	}
	
	/**
	 * The list-size and result-count calls that follow return native ints unmapped.
	 */
	public static int PIF_SRH_POINameFollow_GetListSize(int iUsrID)
	{
		return N_PIF_SRH_POINameFollow_GetListSize(iUsrID);
	}
	
public static int PIF_SRH_POIReadingFollow_GetFollowResultCnt(int iUsrID)
{
	return N_PIF_SRH_POIReadingFollow_GetFollowResultCnt(iUsrID);
}

public static int PIF_SRH_POIReadingFollow_GetListSize(int iUsrID)
{
	return N_PIF_SRH_POIReadingFollow_GetListSize(iUsrID);
}

/**
 * Copies up to the reply's num entries from Array into poiFollow, which must have room for num
 * entries. uiCount goes only to the native call and does not bound the loop. Returns 0 for a null
 * reply, empty text or a JSON error. After a JSON error, entries filled before it stay in
 * poiFollow.
 */
public static int PIF_SRH_POIReadingFollow_GetFollowList(int iUsrID, int uiCount, PIF_SRH_POIRFollow_t[] poiFollow)
{
	byte[] dataJson = N_PIF_SRH_POIReadingFollow_GetFollowList(iUsrID, uiCount);
	
	
	int count = 0;
	String inputData = null;
	// A null reply leaves inputData null, and the length check below then returns 0.
	if(dataJson == null)
	{
		
	}
	else
	{
		try {
			inputData = new String(dataJson, "GBK");		
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return count;
		}		
	}
	
	if ((inputData != null) && (inputData.length() > 0))	
	{
		// Logs the raw reply text before parsing it.
		Util.Log("jinkh", "GetFollowList = " + inputData);
		try {
			JSONTokener jsonTokener = new JSONTokener(inputData);
			JSONObject  json = (JSONObject) jsonTokener.nextValue();
			if (json != null)
			{
				count = json.getInt("num");		
				JSONArray jsonArray = (JSONArray)json.get("Array");
				JSONObject jsonobj;
				for(int i = 0; i < count; i++)
				{
					
					jsonobj = null;
					jsonobj = (JSONObject)jsonArray.get(i);
					poiFollow[i] = new PIF_SRH_POIRFollow_t();
					poiFollow[i].acChara = jsonobj.getString("acChara");
					poiFollow[i].usReserve = (short)jsonobj.getInt("usReserve");
				}
				
			}

		} catch (JSONException e) {
			e.printStackTrace();
			count = 0;
		}

	}
	return count;
}


	
/**
 * Same parsing as PIF_SRH_POIReadingFollow_GetFollowList, fed by the name-follow native call and
 * without its log line.
 */
public static int PIF_SRH_POINameFollow_GetFollowList(int iUsrID, int uiCount, PIF_SRH_POIRFollow_t[] poiFollow)
{
	byte[] dataJson = N_PIF_SRH_POINameFollow_GetFollowList(iUsrID, uiCount);
	
	
	int count = 0;
	String inputData = null;
	if(dataJson == null)
	{
		
	}
	else
	{
		try {
			inputData = new String(dataJson, "GBK");		
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return count;
		}		
	}
	
	if ((inputData != null) && (inputData.length() > 0))	
	{
		try {
			JSONTokener jsonTokener = new JSONTokener(inputData);
			JSONObject  json = (JSONObject) jsonTokener.nextValue();
			if (json != null)
			{
				count = json.getInt("num");		
				JSONArray jsonArray = (JSONArray)json.get("Array");
				JSONObject jsonobj;
				for(int i = 0; i < count; i++)
				{
					
					jsonobj = null;
					jsonobj = (JSONObject)jsonArray.get(i);
					poiFollow[i] = new PIF_SRH_POIRFollow_t();
					poiFollow[i].acChara = jsonobj.getString("acChara");
					poiFollow[i].usReserve = (short)jsonobj.getInt("usReserve");
				}
				
			}

		} catch (JSONException e) {
			e.printStackTrace();
			count = 0;
		}

	}
	return count;
}


	public static int PIF_SRH_GetMenuSize(int iUsrID){
		return N_PIF_SRH_GetMenuSize(iUsrID);
	}
	
	/**
	 * Param is passed as a ready JSON string, unlike the follow searches, which take a JSONObject.
	 * The search type is None (2).
	 */
	public static PIF_SRH_RetStatus PIF_SRH_ARNDMAP_SearchAsync(int iUsrID, int mdKind, String Param, int sortKind)
	{
		int nResult = N_PIF_SRH_ARNDMAP_SearchAsync(iUsrID, mdKind, Param, sortKind, PIF_SRH_SearchType.PIF_SRH_SearchType_None.getValue());
		return toRetStatus(nResult);
	}
	
	public static int PIF_SRH_ARNDMAP_GetListSize(int iUsrID)
	{
		return N_PIF_SRH_ARNDMAP_GetListSize(iUsrID);
	}
	
   /**
    * This and the list and detail reads that follow return native bytes without decoding them.
    */
   public static byte[] PIF_SRH_ARNDMAP_GetList(int iUsrID, int uiStartIdx, int uiCount)
   {
	   
	   return N_PIF_SRH_ARNDMAP_GetList(iUsrID, uiStartIdx, uiCount);
   }
	
	public static byte[] PIF_SRH_ARDROUTE_GetList(int iUsrID, int uiStartIdx, int uiCount)
	{
		return N_PIF_SRH_ARDROUTE_GetList(iUsrID, uiStartIdx, uiCount);
	}
	
	public static int PIF_SRH_ARDROUTE_GetListSize(int iUsrID)
	{
		return N_PIF_SRH_ARDROUTE_GetListSize(iUsrID);
	}
	
	public static byte[] PIF_SRH_ARNDMAP_GetDetailInfo(int iUsrID, int uiRecIdx)
	{
		return N_PIF_SRH_ARNDMAP_GetDetailInfo(iUsrID, uiRecIdx);
	}
	
	public static byte[] PIF_SRH_ARDROUTE_GetDetailInfo(int iUsrID, int uiRecIdx)
	{
		return N_PIF_SRH_ARDROUTE_GetDetailInfo(iUsrID, uiRecIdx);
	}
	
	/**
	 * Returns null for a null reply, a decoding failure, a null parse result or any missing key.
	 * An empty reply also gives null, because version is created only for non-empty text.
	 */
	public static PC_Vsersion PC_Get_Version()
	{
		byte[] rtdn= N_PC_Get_Version();
		
		PC_Vsersion version = null;
		
		if(rtdn == null)
		{
			version = null;
		}
		else
		{
			String inputData = null;
			try {
				inputData = new String(rtdn, "GBK");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				return null;
			}
			if ((inputData != null) && (inputData.length() > 0))
			{
				version = new PC_Vsersion();
				try {
					JSONTokener jsonTokener = new JSONTokener(inputData);
					JSONObject  json = (JSONObject) jsonTokener.nextValue();

					if (json == null)
					{
						version = null;
					}
					else
					{
						version.pcVerifiled   = json.getString("Verifiled");
						version.pcISBN        = json.getString("ISBN");
						version.pcVersion     = json.getString("Version");
						version.pcMapCompany  = json.getString("MapCompany");
						version.pcSoftRegister= json.getString("SoftRegister");
					}

				} catch (JSONException e) {
					e.printStackTrace();
					version = null;
				}
			}
		}

		return version;
		}
	private  static native byte[] N_PC_Get_Version();
	
	
	/**
	 * Always asks for three names: the array is filled from the first three AddressName_Info
	 * entries of AddressName_Array. It is null on a null or empty reply, a decoding or JSON error,
	 * or a null parse result. Fewer than three entries makes JSONArray.get throw JSONException,
	 * which also yields null.
	 */
	public static String[] PIF_SRH_AMENU_GetAddressNameUseAddrCode(long ulAddrCode)
	{
		String[] astrAddressName = new String[3];
		byte[] rtdn= N_PIF_SRH_AMENU_GetAddressNameUseAddrCode(ulAddrCode);
		
		if(rtdn == null)
		{
			astrAddressName = null;
		}
		else
		{
			String inputData = null;
			try {
				inputData = new String(rtdn, "GBK");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				return null;
			}
			if ((inputData != null) && (inputData.length() > 0))
			{
				try {
					JSONTokener jsonTokener = new JSONTokener(inputData);
					JSONObject  json = (JSONObject) jsonTokener.nextValue();

					if (json == null)
					{
						astrAddressName = null;
					}
					else
					{
						JSONArray jsonArray = (JSONArray) json.get("AddressName_Array");
						JSONObject element =null;
						for (int iCnt = 0; iCnt < 3; iCnt++)
						{
							element = (JSONObject)jsonArray.get(iCnt);
							astrAddressName[iCnt] = element.getString("AddressName_Info");							
						}
						// Logs the three names joined by "...".
						Util.Log("if_search_address", astrAddressName[0]+"..."+astrAddressName[1]+"..."+astrAddressName[2]);
					}

				} catch (JSONException e) {
					e.printStackTrace();
					astrAddressName = null;
				}
			}
			else
			{
				astrAddressName = null;
			}
		}

		return astrAddressName;
	}
	
	
	
	public static int PIF_SRH_POINameFollow_GetFolowResultCnt(int iUsrID){
		return N_PIF_SRH_POINameFollow_GetFolowResultCnt(iUsrID);
	}
	public static int PIF_SRH_POINameFollow_GetFolowListSize(int iUsrID){  
		return N_PIF_SRH_POINameFollow_GetFolowListSize(iUsrID);
	}
	
	/**
	 * Returns 0 without a native call when the JSON cannot be built; otherwise the native int
	 * comes back unmapped.
	 */
	public static int PIF_SRH_POINameFollow_MakeFollowSync(int iUsrID, int mdKin, PIF_SRH_POINameFollowSrhParm_t pstParam)
	{                     
		JSONObject sendData = new JSONObject();
		try {
			sendData.put("ulAddrCode", pstParam.ulAddrCode);
			sendData.put("acKeyWord", pstParam.acKeyWord);
			sendData.put("acChara", pstParam.acChara);
		} catch (JSONException e) {
			e.printStackTrace();
			return 0;
		}
		String  param = sendData.toString();
		return N_PIF_SRH_POINameFollow_MakeFollowSync(iUsrID,mdKin,param);
	}                     
	/**
	 * Returns the name-follow list or detail bytes undecoded, for the given start index and count
	 * or record index.
	 */
	public static byte[] PIF_SRH_POINameFollow_GetList(int iUsrID,int uiStartIdx,int uiCount){
		return N_PIF_SRH_POINameFollow_GetList(iUsrID, uiStartIdx, uiCount);
	}
	public static byte[] PIF_SRH_POINameFollow_GetDetailInfo(int iUsrID,int uiRecIdx){
		return N_PIF_SRH_POINameFollow_GetDetailInfo(iUsrID, uiRecIdx);
	}
    
    /**
     * Reading-follow setup and teardown; both map the native result through toRetStatus.
     */
    public static PIF_SRH_RetStatus PIF_SRH_POIReadingFollow_Initialize(int iUsrID, int mdKind, long ulAddrCode)
	{
		int nResult = N_PIF_SRH_POIReadingFollow_Initialize(iUsrID, mdKind, ulAddrCode);
		return toRetStatus(nResult);
	}
    
    public static PIF_SRH_RetStatus PIF_SRH_POIReadingFollow_Uninitialize()
	{
		int nResult = N_PIF_SRH_POIReadingFollow_Uninitialize();
		return toRetStatus(nResult);
	}
    
   /**
    * Same pattern as PIF_SRH_POINameFollow_SearchAsync, calling the reading-follow native search.
    */
   public static PIF_SRH_RetStatus PIF_SRH_POIReadingFollow_SearchAsync(int iUsrID, int mdKind, JSONObject jsonObj, int sortKind)
	{    
		String param = jsonObj.toString();
		int nResult = N_PIF_SRH_POIReadingFollow_SearchAsync(iUsrID, mdKind, param, sortKind, PIF_SRH_SearchType.PIF_SRH_SearchType_None.getValue());
		return toRetStatus(nResult);
	}
   
   /**
    * Like PIF_SRH_POINameFollow_MakeFollowSync, but acChara is not sent; it also returns 0 when
    * the JSON cannot be built.
    */
   public static int PIF_SRH_POIReadingFollow_MakeFollowSync(int iUsrID, int mdKin, PIF_SRH_POINameRSrhParam_t pstParam)
	{
	   JSONObject sendData = new JSONObject();
	   try {
		   sendData.put("ulAddrCode", pstParam.ulAddrCode);
		   sendData.put("acKeyWord", pstParam.acKeyWord);
	} catch (JSONException e) {
		e.printStackTrace();
		return 0;
	}
		String param = sendData.toString();
		return N_PIF_SRH_POIReadingFollow_MakeFollowSync(iUsrID, mdKin, param);
	}

    
	public static byte[] PIF_SRH_POIReadingFollow_GetDetailInfo(int iUsrID, int uiRecIdx)
	{
		return N_PIF_SRH_POIReadingFollow_GetDetailInfo(iUsrID, uiRecIdx);
    }

	/**
	 * The null check changes nothing; a null native result is returned as null.
	 */
	public static byte[] PIF_SRH_POIReadingFollow_GetList(int iUsrID, int uiStartIdx, int uiCount)
	{
		byte[] list = N_PIF_SRH_POIReadingFollow_GetList(iUsrID, uiStartIdx, uiCount);

		if (list == null)
		{
			list = null;
		}
		
		return list;

	}
	
	/**
	 * The four request-count getters that follow take no user ID and return native ints unmapped.
	 */
	public static int PIF_SRH_POIReadingFollow_GetRequestListCnt()
	{
		return N_PIF_SRH_POIReadingFollow_GetRequestListCnt();
	}
	
	public static int PIF_SRH_POINameFollow_GetRequestListCnt()
	{
		return N_PIF_SRH_POINameFollow_GetRequestListCnt();
	}
	
	public static int PIF_SRH_ARDROUTE_GetRequestListCnt()
	{
		return N_PIF_SRH_ARDROUTE_GetRequestListCnt();
	}
	
	public static int PIF_SRH_ARNDMAP_GetRequestListCnt()
	{
		return N_PIF_SRH_ARNDMAP_GetRequestListCnt();
	}
	
	/**
	 * The RequestListAsync wrappers pass a start index and count and map the native result through
	 * toRetStatus.
	 */
	public PIF_SRH_RetStatus PIF_SRH_POIReadingFollow_RequestListAsync(int iUsrID, int uiStartIdx, int uiCount)
	{
		int nResult = N_PIF_SRH_POIReadingFollow_RequestListAsync(iUsrID, uiStartIdx, uiCount);
		return toRetStatus(nResult);
	}

	public PIF_SRH_RetStatus PIF_SRH_POINameFollow_RequestListAsync(int iUsrID, int uiStartIdx, int uiCount)
	{
		int nResult = N_PIF_SRH_POINameFollow_RequestListAsync(iUsrID, uiStartIdx, uiCount);
		return toRetStatus(nResult);
	}
	
	public PIF_SRH_RetStatus PIF_SRH_ARDROUTE_SearchAsync(int iUsrID, int mdKind, String Param, int sortKind)
	{
		int nResult = N_PIF_SRH_ARDROUTE_SearchAsync(iUsrID, mdKind, Param, sortKind, PIF_SRH_SearchType.PIF_SRH_SearchType_None.getValue());
		return toRetStatus(nResult);
	}
	
	public PIF_SRH_RetStatus PIF_SRH_ARDROUTE_RequestListAsync(int iUsrID, int uiStartIdx, int Count)
	{
		int nResult = N_PIF_SRH_ARDROUTE_RequestListAsync(iUsrID, uiStartIdx, Count);
		return toRetStatus(nResult);
	}
	
	public PIF_SRH_RetStatus PIF_SRH_ARNDMAP_RequestListAsync(int iUsrID, int uiStartIdx, int Count)
	{
		int nResult = N_PIF_SRH_ARNDMAP_RequestListAsync(iUsrID, uiStartIdx, Count);
		return toRetStatus(nResult);
	}
	
	/**
	 * The AMENU CTR and CTRReading calls take their JSON as a string and return native ints and
	 * bytes unmapped.
	 */
	public int PIF_SRH_AMENU_CTRReading_SearchAsync(int iUsrID,int mdKind,String jsonStr,int sortKind){
		return N_PIF_SRH_AMENU_CTRReading_SearchAsync(iUsrID, mdKind, jsonStr, sortKind);
	}
    
    public int PIF_SRH_AMENU_CTRReading_GetListSize(int iUsrID){
    	return N_PIF_SRH_AMENU_CTRReading_GetListSize(iUsrID);
    }
	
	public byte[]  PIF_SRH_AMENU_CTRReading_GetList(int iUsrID,int uiStartIdx,int uiCount){
		return N_PIF_SRH_AMENU_CTRReading_GetList(iUsrID, uiStartIdx, uiCount);
	}
	
	public int PIF_SRH_AMENU_CTR_SearchAsync(int iUsrID,int mdKind,String jsonStr,int sortKind){
		return N_PIF_SRH_AMENU_CTR_SearchAsync(iUsrID, mdKind, jsonStr, sortKind);
	}

    public int PIF_SRH_AMENU_CTR_GetListSize(int iUsrID){
    	return N_PIF_SRH_AMENU_CTR_GetListSize(iUsrID);
    }
	
	public byte[]  PIF_SRH_AMENU_CTR_GetList(int iUsrID,int uiStartIdx,int uiCount){
		return N_PIF_SRH_AMENU_CTR_GetList(iUsrID, uiStartIdx, uiCount);
	}
	
	/**
	 * 条件に合ったメニュー情報を設定します。結果は PIF_SRH_CMENU_GetMenu で取得します。
	 */
	public static PIF_SRH_RetStatus PIF_SRH_CMENU_SearchSync(int iUsrID, int mdKind, PIF_SRH_CMenuSrhParam_t Param)
	{
		// On a JSON error the native search is skipped and PIF_SRH_FAILURE is returned.
		PIF_SRH_RetStatus status = PIF_SRH_RetStatus.PIF_SRH_FAILURE;
		// Sent keys are bRecursive, the level's code, usClassCode and areaCode. The native result
		// is logged after mapping, and a JSON error is logged with the exception.
		try {
			JSONObject sendData = new JSONObject();
			
			/* 階層付き */
			sendData.put("bRecursive", Param.bRecursive);
			/* 自分のメニュー階層 */
			sendData.put("level", Param.level.getValue());
			/* 総称コード */
			sendData.put("usClassCode", Param.usClassCode);
			/* 住所コード */
			sendData.put("areaCode", Param.ulAddrCode);
			
			String  str = sendData.toString();
			int nResult = N_PIF_SRH_CMENU_SearchSync(iUsrID, mdKind, str);
			status = toRetStatus(nResult);
			Util.Log("jinkh", "PIF_SRH_CMENU_SearchSync--nResult = "+nResult);
		} catch (JSONException e) {
			Util.Log("jinkh", "PIF_SRH_CMENU_SearchSync--e "+e);
			e.printStackTrace();
		}
		
		return status;
	}
	
    /**
     * Returns the native icon ID for the category and kind unchanged.
     */
    public static int FS_ASSEMBLE_ICON_ID(int categ,int kind)
    {
        return N_FS_ASSEMBLE_ICON_ID(categ,kind);
    }
    
    /**
	 * メニューを取得します。
	 */
    public static byte[] PIF_SRH_CMENU_GetMenu(int UserId,int uiMaxCnt)
	{
		return N_PIF_SRH_CMENU_GetMenu(UserId, uiMaxCnt);
	}   

    // 全角文字を半角文字に変換する
    public static String SBCchange(String QJstr)
    {
          // A null input gives an empty string. Otherwise the input is examined one UTF-16 unit at
          // a time, and the result is built by string concatenation.
          if (QJstr == null) {
              return "";
          }
          String outStr = "";
          String Tstr = "";
          byte[] b = null;
          for (int i = 0; i < QJstr.length(); i++) {
              try {
                  Tstr = QJstr.substring(i, i + 1);
                  // The "unicode" charset is UTF-16 with a leading byte-order mark, so each unit
                  // encodes as four bytes: the mark at indices 0 and 1, then the unit big-endian
                  // at 2 and 3.
                  b = Tstr.getBytes("unicode");
              } catch (UnsupportedEncodingException e) {
                  e.printStackTrace();
              }
              // Only full-width characters U+FF01 to U+FF5E are rewritten: 32 is added to the
              // low byte at index 3, the high byte at index 2 is cleared, and the bytes are decoded
              // back; every other character is copied unchanged.
              if (b[2] == -1 && b[3] >= 0x01 && b[3] <= 0x5E) {
                  // Example: full-width A is U+FF21, so b[2] is 0xFF (-1 as a signed byte) and
                  // b[3] is 0x21; adding 32 and clearing b[2] gives U+0041, plain A. U+FF5E
                  // becomes U+007E, while an ideographic space U+3000 is outside the range and
                  // stays.
                  b[3] =(byte) (b[3] + 32);
                  b[2] = 0;
                  try {
                      outStr=outStr+new String(b, "unicode");
                  } catch (UnsupportedEncodingException e) {
                      e.printStackTrace();
                  }
              } else{
                  outStr=outStr+Tstr;
              }

          }
          return outStr;
    }
    
	/**
	 * Maps the native snippet search result; the search type is None (2), and sortKind is sent in
	 * the native Para slot.
	 */
	public PIF_SRH_RetStatus PIF_SRH_Snippet_SearchAsync(int iUsrID, int mdKind, String Param, int sortKind)
	{
		int nResult = N_PIF_SRH_Snippet_SearchAsync(iUsrID, mdKind, Param, sortKind, PIF_SRH_SearchType.PIF_SRH_SearchType_None.getValue());
		return toRetStatus(nResult);
	}	
	
	public int PIF_SRH_Snippet_GetListSize(int iUsrID)
	{
		return N_PIF_SRH_Snippet_GetListSize(iUsrID);
	}
	
	/**
	 * Unlike the other list reads, this takes only a count and no start index.
	 */
	public byte[] PIF_SRH_Snippet_GetList(int iUsrID, int uiCount)
	{
		return N_PIF_SRH_Snippet_GetList(iUsrID, uiCount);
	}
	
	/**
	 * The PoiSearchInbounds size, list and detail reads return native results undecoded and
	 * unmapped.
	 */
	public int PIF_SRH_PoiSearchInbounds_GetListSize(int iUsrID)
	{
		return N_PIF_SRH_PoiSearchInbounds_GetListSize(iUsrID);
	}
	
	public byte[] PIF_SRH_PoiSearchInbounds_GetList(int iUsrID, int start, int uiCount)
	{
		return N_PIF_SRH_PoiSearchInbounds_GetList(iUsrID, start, uiCount);
	}
	
	public byte[] PIF_SRH_PoiSearchInbounds_GetDetailInfo(int iUsrID, int uiRecIdx)
	{
		return N_PIF_SRH_PoiSearchInbounds_GetDetailInfo(iUsrID, uiRecIdx);
	}
	
	/**
	 * Maps the native request result through toRetStatus.
	 */
	public PIF_SRH_RetStatus PIF_SRH_PoiSearchInbounds_RequestListAsync(int iUsrID, int uiStartIdx, int uiCount)
	{
		int nResult = N_PIF_SRH_PoiSearchInbounds_RequestListAsync(iUsrID, uiStartIdx, uiCount);
		return toRetStatus(nResult);
	}
	
	public static int PIF_SRH_PoiSearchInbounds_GetRequestListCnt()
	{
		return N_PIF_SRH_PoiSearchInbounds_GetRequestListCnt();
	}
	
	/**
	 * Unlike the other async searches, this one passes the Online search type (1) and takes no
	 * sortKind.
	 */
	public PIF_SRH_RetStatus PIF_SRH_PoiSearchInbounds_Async(int iUsrID, int mdKind, String Param)
	{
		int nResult = N_PIF_SRH_PoiSearchInbounds_Async(iUsrID, mdKind, Param, PIF_SRH_SearchType.PIF_SRH_SearchType_Online.getValue());
		return toRetStatus(nResult);
	}
    
}
