/*
 * Holds the two lookup arrays that turn a position chosen in the language or country list into the
 * code the search URL sends. The test's URLs show such a code sent as lr=lang_ plus the language
 * code, or cr=country plus the country code.
 */
package app.search;

// Google's advanced-search codes; entry i is the code of line i of res/lang
// and res/reg, and entry 0 stands for any language or country.
final class SearchOptions {
	/**
	 * The array has 46 entries and must stay in step with res/lang line for line. Position 13
	 * gives "en" (English), 19 gives "de" (German), 20 gives "el", sent as lr=lang_el for Greek,
	 * and 31 gives "fa" (Persian).
	 */
	static final String[] languageCodes = {
		"", "af", "ar", "hy", "be", "bg", "ca", "zh-CN", "zh-TW", "hr", "cs",
		"da", "nl", "en", "eo", "et", "tl", "fi", "fr", "de", "el", "iw", "hu",
		"is", "id", "it", "ja", "ko", "lv", "lt", "no", "fa", "pl", "pt", "ro",
		"ru", "sr", "sk", "sl", "es", "sw", "sv", "th", "tr", "uk", "vi" };
	/**
	 * The array must match res/reg line for line. Position 100 gives "HU", sent as cr=countryHU
	 * for Hungary. Position 227 gives "UK" and 228 gives "US" (United States), so an entry
	 * inserted early shifts every later country.
	 */
	static final String[] countryCodes = {
		"", "AF", "AL", "DZ", "AS", "AD", "AO", "AI", "AQ", "AG", "AR", "AM",
		"AW", "AU", "AT", "AZ", "BS", "BH", "BD", "BB", "BY", "BE", "BZ", "BJ",
		"BM", "BT", "BO", "BA", "BW", "BV", "BR", "IO", "VG", "BN", "BG", "BF",
		"BI", "KH", "CM", "CA", "CV", "KY", "CF", "TD", "CL", "CN", "CX", "CC",
		"CO", "KM", "CG", "CD", "CK", "CR", "CI", "HR", "CU", "CY", "CZ", "DK",
		"DJ", "DM", "DO", "TP", "EC", "EG", "SV", "GQ", "ER", "EE", "ET", "EU",
		"FK", "FO", "FJ", "FI", "FR", "FX", "GF", "PF", "TF", "GA", "GM", "GE",
		"DE", "GH", "GI", "GR", "GL", "GD", "GP", "GU", "GT", "GN", "GW", "GY",
		"HT", "HM", "HN", "HK", "HU", "IS", "IN", "ID", "IR", "IQ", "IE", "IL",
		"IT", "JM", "JP", "JO", "KZ", "KE", "KI", "KP", "KR", "KW", "KG", "LA",
		"LV", "LB", "LS", "LR", "LY", "LI", "LT", "LU", "MO", "MK", "MG", "MW",
		"MY", "MV", "ML", "MT", "MH", "MQ", "MR", "MU", "YT", "MX", "FM", "MD",
		"MC", "MN", "MS", "MA", "MZ", "MM", "NA", "NR", "NP", "NL", "AN", "NC",
		"NZ", "NI", "NE", "NG", "NU", "NF", "MP", "NO", "OM", "PK", "PW", "PS",
		"PA", "PG", "PY", "PE", "PH", "PN", "PL", "PT", "PR", "QA", "RE", "RO",
		"RU", "RW", "SH", "KN", "LC", "PM", "VC", "WS", "SM", "ST", "SA", "SN",
		"CS", "SC", "SL", "SG", "SK", "SI", "SB", "SO", "ZA", "GS", "ES", "LK",
		"SD", "SR", "SJ", "SZ", "SE", "CH", "SY", "TW", "TJ", "TZ", "TH", "TG",
		"TK", "TO", "TT", "TN", "TR", "TM", "TC", "TV", "UG", "UA", "AE", "UK",
		"US", "UM", "UY", "UZ", "VU", "VA", "VE", "VN", "VI", "WF", "EH", "YE",
		"YU", "ZM", "ZW" };
}
