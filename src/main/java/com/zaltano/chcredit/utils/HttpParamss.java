/*
 * Builds the request strings for the app's server calls. Each static method creates its own
 * ParameterUtils, adds named fields with addParam, and returns whatever ParameterUtils.getUrl
 * produces for the given url. Most user-entered text goes through UTFUtils.UTF first. Booleans and
 * Longs become text by string concatenation, and a few values are added unchanged. Every method
 * except the first five also adds the token field, read from the MyApplication singleton at the
 * moment of the call, so the value sent is whatever that field holds then. No state survives
 * between calls, so the methods can be called in any order.
 */
package com.zaltano.chcredit.utils;

public class HttpParamss {

	/**
	 * Builds a request with only name and idNumber, both passed through UTFUtils.UTF, and no
	 * token. getRegisterParams below sends the same two keys plus password, mobile and
	 * mobileCaptcha.
	 */
	public static String getRegisterTestParams( String url , String name , String idNumber ){

		ParameterUtils params = new ParameterUtils() ;
		params.addParam( "name" , UTFUtils.UTF( name ) ) ;
		params.addParam( "idNumber" , UTFUtils.UTF( idNumber ) ) ;

		return params.getUrl( url ) ;
	}

	public static String getDepartment( String url ){
		ParameterUtils params = new ParameterUtils() ;
		// LongType is always the literal "2" and no token is added, so the returned string depends
		// on url alone.
		params.addParam( "LongType" , "2" ) ;

		return params.getUrl( url ) ;
	}

	/**
	 * All five fields go through UTFUtils.UTF and no token is added. The first two keys match
	 * getRegisterTestParams, so a change to either key should be made in both methods.
	 */
	public static String getRegisterParams( String url , String name , String idNumber , String password , String mobile , String mobileCaptcha ){

		ParameterUtils params = new ParameterUtils() ;
		params.addParam( "name" , UTFUtils.UTF( name ) ) ;
		params.addParam( "idNumber" , UTFUtils.UTF( idNumber ) ) ;
		params.addParam( "password" , UTFUtils.UTF( password ) ) ;
		params.addParam("mobile", UTFUtils.UTF( mobile ) ) ;
		params.addParam("mobileCaptcha", UTFUtils.UTF( mobileCaptcha ) ) ;

		return params.getUrl( url ) ;
	}

	/**
	 * 登录
	 * @param url
	 * @param name
	 * @param password
	 * @param valiad
	 * @return
	 */
	public static String getLoadParams( String url , String name , String password , String valiad ){

		// The name argument is sent under the key username and valiad under captcha. Callers
		// therefore pass the captcha text as the last argument.
		ParameterUtils params = new ParameterUtils() ;
		params.addParam( "username" , UTFUtils.UTF( name ) ) ;
		params.addParam( "password" , UTFUtils.UTF( password ) ) ;
		params.addParam( "captcha" , UTFUtils.UTF( valiad ) ) ;

		return params.getUrl( url ) ;
	}

	/**
	 * Adds seven fields, all through UTFUtils.UTF, and no token. idCard goes under idNumber, the
	 * same key the registration builders use. openId goes under qqOpenId and qqToken under
	 * accessToken.
	 */
	public static String getLoadQQParams( String url , String phoneNumber , String valiad , String name , String idCard , String openId , String qqToken , String type ){

		ParameterUtils params = new ParameterUtils() ;
		params.addParam( "mobile" , UTFUtils.UTF( phoneNumber ) ) ;
		params.addParam( "mobileCaptcha" , UTFUtils.UTF( valiad ) ) ;
		params.addParam( "name" , UTFUtils.UTF( name ) ) ;
		params.addParam( "idNumber" , UTFUtils.UTF( idCard ) ) ;
		params.addParam( "qqOpenId" , UTFUtils.UTF( openId ) ) ;
		params.addParam( "accessToken" , UTFUtils.UTF( qqToken ) ) ;
		params.addParam( "type" , UTFUtils.UTF(type)) ;

		return params.getUrl( url ) ;
	}

	public static String getAppealParams( String url , String appealReason , String witness , String witnessPhone , String creditRecords_Id ){
		ParameterUtils params = new ParameterUtils() ;
		params.addParam( "appealReason" , UTFUtils.UTF( appealReason ) ) ;
		params.addParam( "witness" , UTFUtils.UTF( witness ) ) ;
		params.addParam( "witnessPhone" , UTFUtils.UTF( witnessPhone ) ) ;
		params.addParam( "creditRecords_Id" , UTFUtils.UTF( creditRecords_Id ) ) ;
		// The token is added unchanged, not through UTFUtils.UTF like the four fields above it.
		// Every later method in this class that adds the token does the same.
		params.addParam( "token" , MyApplication.getInstance().token ) ;

		return  params.getUrl( url );
	}

	public static String getReplacePass( String url , String oldPass , String newPass ){
		ParameterUtils params = new ParameterUtils() ;
		// Both password arguments are passed through UTFUtils.UTF. Compare getSuperParamss and
		// getSuperpass, which add their password values unchanged.
		params.addParam( "oldPassword" , UTFUtils.UTF( oldPass ) ) ;
		params.addParam( "newPassword" , UTFUtils.UTF( newPass ) ) ;
		params.addParam( "token" , MyApplication.getInstance().token ) ;

		return  params.getUrl( url );
	}

	public static String getPayPass(String url,String newPayPass,String captcha,String idNumber){
		ParameterUtils params = new ParameterUtils() ;
		// The argument order is newPayPass, captcha, idNumber, but the fields are added as yzm
		// (the captcha), newPassword, idNumber. Callers must follow the signature, not the order
		// of the keys.
		params.addParam( "yzm" , UTFUtils.UTF( captcha ) ) ;
		params.addParam( "newPassword" , UTFUtils.UTF( newPayPass ) ) ;
		params.addParam( "idNumber" , UTFUtils.UTF( idNumber ) ) ;

		params.addParam( "token" , MyApplication.getInstance().token ) ;

		return  params.getUrl( url );
	}

	public static String getDeclareParams(String url , String declareReason,  String occurrenceTime,String witness,String witnessPhone,String declareTypeId,String constantsId ){
		ParameterUtils params = new ParameterUtils() ;
		// Six declaration fields are passed through UTFUtils.UTF and then the token is appended.
		// declareTypeId and constantsId are taken as strings and encoded like the free text.
		params.addParam( "declareReason" , UTFUtils.UTF(declareReason)) ;
		params.addParam( "occurrenceTime" , UTFUtils.UTF( occurrenceTime ) ) ;
		params.addParam( "witness" , UTFUtils.UTF( witness) ) ;
		params.addParam( "witnessPhone" , UTFUtils.UTF( witnessPhone )) ;
		params.addParam( "declareTypeId" , UTFUtils.UTF( declareTypeId)) ;
		params.addParam( "constantsId" , UTFUtils.UTF( constantsId)) ;

		params.addParam( "token" , MyApplication.getInstance().token ) ;

		return  params.getUrl( url );
	}
	public static String getSaveOccupation(String url , String statu,  String unit,String department,String position,String wagePeriod,String telephone,String location ){
		ParameterUtils params = new ParameterUtils() ;
		// Each of the seven occupation arguments is sent under a key matching its own name.
		// getOccuParams further down writes several of the same keys (statu, unit, position,
		// wagePeriod, telephone).
		params.addParam( "statu" , UTFUtils.UTF( statu  ) ) ;
		params.addParam( "unit" , UTFUtils.UTF( unit ) ) ;
		params.addParam( "department" , UTFUtils.UTF( department ) ) ;
		params.addParam( "position" , UTFUtils.UTF( position) ) ;
		params.addParam( "wagePeriod" , UTFUtils.UTF( wagePeriod ) ) ;
		params.addParam( "telephone" , UTFUtils.UTF( telephone ) ) ;
		params.addParam( "location" , UTFUtils.UTF( location)) ;

		params.addParam( "token" , MyApplication.getInstance().token ) ;

		return  params.getUrl( url );
	}

	public static String getReportParams(String url , String reportReason,  String occurrenceTime,String witness,String witnessPhone,String defendant,String information,String anonymous,String constantsId){
		ParameterUtils params = new ParameterUtils() ;
		params.addParam( "reportReason" , UTFUtils.UTF(reportReason)) ;
		params.addParam( "occurrenceTime" , UTFUtils.UTF( occurrenceTime ) ) ;
		params.addParam( "witness" , UTFUtils.UTF( witness) ) ;
		params.addParam( "witnessPhone" , UTFUtils.UTF( witnessPhone )) ;
		params.addParam( "defendant" , UTFUtils.UTF( defendant)) ;
		params.addParam( "information" , UTFUtils.UTF( information)) ;

		params.addParam( "token" , MyApplication.getInstance().token ) ;
		// anonymous and constantsId are added as given, after the token, skipping the UTFUtils.UTF
		// step that the six text fields above receive.
		params.addParam( "anonymous", anonymous);
		params.addParam( "constantsId", constantsId);

		return  params.getUrl( url );
	}
	public static String getPersonalCar( String url ,  boolean isRegister, String carNumber, String urarity, String engineNumber, String smark, String cmodel,
		String dateA,String address ){
		ParameterUtils params = new ParameterUtils() ;
		// Concatenating with "" turns the boolean into the text "true" or "false", so flag always
		// carries one of those two words. For example, isRegister = false sends flag=false.
		params.addParam( "flag", ""+isRegister) ;
		params.addParam( "carNumber" , UTFUtils.UTF(  carNumber  ) ) ;
		params.addParam( "type" , UTFUtils.UTF( urarity  ) ) ;
		params.addParam( "engineNumber" , UTFUtils.UTF( engineNumber  ) ) ;
		// smark is sent under brand and cmodel under carModel. Further down, dateA goes under
		// registerDate and address under registerAddress.
		params.addParam( "brand" , UTFUtils.UTF(  smark ) ) ;
		params.addParam( "carModel" , UTFUtils.UTF( cmodel  ) ) ;

		params.addParam( "token" , MyApplication.getInstance().token ) ;

		params.addParam( "registerDate" , UTFUtils.UTF(dateA ) ) ;
		params.addParam( "registerAddress" , UTFUtils.UTF(address ) ) ;

		return params.getUrl( url );
	}

	public static String getEstate(String url ,  boolean isRegister ,String pro,String providence,String city,String catemode,String idea,String textView5,String remark){
		ParameterUtils params = new ParameterUtils() ;
		// flag is built from the boolean exactly as in getPersonalCar. The remaining fields are
		// encoded through UTFUtils.UTF, with the token placed between propertyType and
		// licenseNumber.
		params.addParam( "flag",""+ isRegister) ;
		params.addParam( "area" , UTFUtils.UTF(  pro ) ) ;
		params.addParam( "type" , UTFUtils.UTF( providence  ) ) ;
		params.addParam( "cellName" , UTFUtils.UTF( city  ) ) ;
		params.addParam( "estateArea" , UTFUtils.UTF(  catemode ) ) ;
		params.addParam( "propertyType" , UTFUtils.UTF( idea  ) ) ;

		params.addParam( "token" , MyApplication.getInstance().token ) ;

		params.addParam( "licenseNumber" , UTFUtils.UTF(  textView5 ) ) ;
		params.addParam( "remark" , UTFUtils.UTF( remark ) ) ;

		return  params.getUrl( url );
	}

	public static String getEstateid(String url ,  String id,boolean isRegister ,String pro,String providence,String city,String catemode,String idea,String textView5,String remark){
		ParameterUtils params = new ParameterUtils() ;
		params.addParam( "flag",""+ isRegister) ;
		// Apart from this id, encoded through UTFUtils.UTF, every key and argument mapping matches
		// getEstate. Keep the two methods in step when a key changes in either one.
		params.addParam( "id", UTFUtils.UTF(id)) ;
		params.addParam( "area" , UTFUtils.UTF(  pro ) ) ;
		params.addParam( "type" , UTFUtils.UTF( providence  ) ) ;
		params.addParam( "cellName" , UTFUtils.UTF( city  ) ) ;
		params.addParam( "estateArea" , UTFUtils.UTF(  catemode ) ) ;
		params.addParam( "propertyType" , UTFUtils.UTF( idea  ) ) ;

		params.addParam( "token" , MyApplication.getInstance().token ) ;

		params.addParam( "licenseNumber" , UTFUtils.UTF(  textView5 ) ) ;
		params.addParam( "remark" , UTFUtils.UTF( remark ) ) ;

		return  params.getUrl( url );
	}

	public static String getuPersonalCar( String url , String id ,  boolean isRegister, String carNumber, String urarity, String engineNumber, String smark, String cmodel,
										 String dateA,String address ){
		ParameterUtils params = new ParameterUtils() ;
		// Unlike getEstateid, the id here is added as given, without UTFUtils.UTF. Everything
		// after it mirrors getPersonalCar's keys and order.
		params.addParam( "id",id) ;
		params.addParam( "flag", ""+isRegister) ;
		params.addParam( "carNumber" , UTFUtils.UTF( carNumber ) ) ;
		params.addParam( "type" , UTFUtils.UTF(  urarity ) ) ;
		params.addParam( "engineNumber" , UTFUtils.UTF( engineNumber  ) ) ;
		params.addParam( "brand" , UTFUtils.UTF(  smark ) ) ;
		params.addParam( "carModel" , UTFUtils.UTF( cmodel  ) ) ;

		params.addParam( "token" , MyApplication.getInstance().token ) ;

		params.addParam( "registerDate" , UTFUtils.UTF( dateA) ) ;
		params.addParam( "registerAddress" , UTFUtils.UTF(address  ) ) ;

		return params.getUrl( url );
	}

	public static String getDriverCar( String url , boolean isRegister , String pid , String number , String date , String valiad , String time , String remark ){
		ParameterUtils params = new ParameterUtils() ;
		// flag comes from the boolean as in getPersonalCar. pid is sent under licenseNumber,
		// number under fileNumber, date under issueDate and time under period.
		params.addParam( "flag", ""+isRegister ) ;
		params.addParam( "licenseNumber" , UTFUtils.UTF(  pid   ) ) ;
		params.addParam( "fileNumber" , UTFUtils.UTF(  number  ) ) ;
		params.addParam( "issueDate" , UTFUtils.UTF( date )) ;
		params.addParam( "type" , UTFUtils.UTF( valiad  ) ) ;
		params.addParam( "period" , UTFUtils.UTF( time  ) ) ;
		// The token sits between period and remark here, so it is not the final field of this
		// request.
		params.addParam( "token" , MyApplication.getInstance().token ) ;
		params.addParam( "remark" , UTFUtils.UTF( remark  ) ) ;

		return params.getUrl( url );
	}


	public static String getBase(String url , String degree,  String contras,String namcon,String author,String date,String grage,String detailed ){
		ParameterUtils params = new ParameterUtils() ;
		// Seven text fields are passed through UTFUtils.UTF, with the token added after email and
		// before residentialAddress.
		params.addParam( "degreeName" , UTFUtils.UTF( degree  ) ) ;
		params.addParam( "nameCN" , UTFUtils.UTF(  contras ) ) ;
		params.addParam( "wname" , UTFUtils.UTF( namcon) ) ;
		params.addParam( "phoneNumber" , UTFUtils.UTF( author) ) ;
		params.addParam( "email" , UTFUtils.UTF( date ) ) ;

		params.addParam( "token" , MyApplication.getInstance().token ) ;

		params.addParam( "residentialAddress" , UTFUtils.UTF( grage ) ) ;
		params.addParam( "remark" , UTFUtils.UTF( detailed  ) ) ;

		return params.getUrl( url );
	}

	public static String getPersonalIncome( String url , Long montth , String remark , Long phoneNumber , Long number , String usedAddress ){
		ParameterUtils params = new ParameterUtils() ;
		// The Long arguments become text by concatenation, without UTFUtils.UTF. A value of 5000
		// gives "5000", and a null Long gives the four letters "null" rather than an exception.
		params.addParam( "monthlyIncome" , montth+ "" ) ;
		params.addParam( "mainIncome" , UTFUtils.UTF(  remark ) ) ;
		params.addParam( "bankBalance" , phoneNumber+ "" ) ;
		params.addParam( "omnium",number+"") ;
		params.addParam( "remark" , UTFUtils.UTF(  usedAddress ) ) ;

		params.addParam( "token" , MyApplication.getInstance().token ) ;

		return params.getUrl( url );
	}

	public static String getHeadParams(String url){

		ParameterUtils params = new ParameterUtils() ;
		// getHeadParams, getSuperParams and getZxingParams build the same token-only request, so
		// for one url all three return the same string.
		params.addParam( "token" , MyApplication.getInstance().token ) ;

		return params.getUrl( url ) ;
	}

	/**
	 * 查询超级账户信息
	 * @param url
	 * @return
	 */
	public static String getSuperParams(String url){

		ParameterUtils params = new ParameterUtils() ;
		params.addParam( "token" , MyApplication.getInstance().token ) ;

		return params.getUrl( url ) ;
	}

	public static String getZxingParams(String url){
		ParameterUtils params = new ParameterUtils() ;
		params.addParam( "token" , MyApplication.getInstance().token ) ;

		return params.getUrl( url ) ;
	}

	public static String getSuperPost(String url,String id){
		ParameterUtils params = new ParameterUtils() ;
		params.addParam( "token" , MyApplication.getInstance().token ) ;
		// The id is added unchanged after the token.
		params.addParam( "id" , id) ;
		return params.getUrl( url ) ;
	}

	public static String getMessagePost(String url,String list){
		ParameterUtils params = new ParameterUtils() ;
		params.addParam( "token" , MyApplication.getInstance().token ) ;
		// list is added as a single value under idList. Any joining of several ids into that one
		// string has to happen before this call.
		params.addParam( "idList", list) ;
		return params.getUrl( url ) ;
	}

	public static String getSuperParamss(String url,String password){
		ParameterUtils params = new ParameterUtils() ;
		params.addParam( "token" , MyApplication.getInstance().token ) ;
		// The new password is added unchanged under newPassword, whereas getReplacePass encodes
		// its passwords with UTFUtils.UTF.
		params.addParam( "newPassword", password) ;
		return params.getUrl( url ) ;
	}

	public static String getEmail(String url,String email){
		ParameterUtils params = new ParameterUtils() ;
		params.addParam( "token" , MyApplication.getInstance().token ) ;
		// This overload sends token and email. The three-argument overload below adds an id as
		// well, and Java picks between them by the number of arguments.
		params.addParam( "email", email) ;
		return params.getUrl( url ) ;
	}

	public static String getEmail(String url,String email,String id){
		ParameterUtils params = new ParameterUtils() ;
		params.addParam( "token" , MyApplication.getInstance().token ) ;
		// Same as the two-argument overload, with the id appended unchanged as the last field.
		params.addParam( "email", email) ;
		params.addParam( "id", id) ;
		return params.getUrl( url ) ;
	}

	public static String getSuperpass(String url,String password){
		ParameterUtils params = new ParameterUtils() ;
		params.addParam( "token" , MyApplication.getInstance().token ) ;
		// The password is added unchanged under the key password, not newPassword as in
		// getSuperParamss.
		params.addParam( "password", password) ;
		return params.getUrl( url ) ;
	}

	public static String getPayXinYong(String url,String type,String price,String time,String id,String remarks,String lasting){
		ParameterUtils params = new ParameterUtils() ;
		params.addParam( "token" , MyApplication.getInstance().token ) ;
		// All six values are added unchanged. They map by position: the arguments in signature
		// order fill orderNo, devNo, price, productName, num and status.
		params.addParam( "orderNo", type) ;
		params.addParam( "devNo",price) ;
		params.addParam( "price" , time) ;
		params.addParam( "productName" , id) ;
		params.addParam( "num",remarks) ;
		params.addParam( "status" , lasting) ;
		return params.getUrl( url ) ;
	}

	public static String getOutBank(String url,String replace){
		ParameterUtils params = new ParameterUtils() ;
		params.addParam( "token" , MyApplication.getInstance().token ) ;
		// The replace argument is sent unchanged under the key id.
		params.addParam( "id", replace) ;
		return params.getUrl( url ) ;
	}

	/**
	 * 查询超级账户绑定银行卡列表
	 * @param url
	 * @param getreplace
	 * @return
	 */
	public static String getSuperBank(String url,String getreplace){
		ParameterUtils params = new ParameterUtils() ;
		params.addParam( "token" , MyApplication.getInstance().token ) ;
		// getreplace is sent unchanged under the key account, after the token.
		params.addParam( "account", getreplace) ;
		return params.getUrl( url ) ;
	}

	public static String getSchoolCityParams(String url,String province) {
		ParameterUtils params = new ParameterUtils() ;
		params.addParam( "token" , MyApplication.getInstance().token ) ;
		// The province argument is sent unchanged under the key city.
		params.addParam( "city" ,province) ;

		return params.getUrl( url ) ;
	}

	public static String getcarParams(String url,String pp) {
		ParameterUtils params = new ParameterUtils() ;
		params.addParam( "token" , MyApplication.getInstance().token ) ;
		// pp is sent unchanged under brand. getCarParams, by contrast, passes its brand through
		// UTFUtils.UTF.
		params.addParam( "brand" ,pp) ;
		return params.getUrl( url ) ;
	}

	public static String getSaveAddress(String url , String name ,String username){
		ParameterUtils params = new ParameterUtils() ;
		params.addParam("token" , MyApplication.getInstance().token) ;
		// name is sent under location and username under homeAddress, both through UTFUtils.UTF.
		params.addParam("location" , UTFUtils.UTF(name)) ;
		params.addParam("homeAddress" , UTFUtils.UTF(username)) ;
		return params.getUrl(url) ;
	}

	public static String getEstateCityParams(String url,String flag,String area,String type){
		ParameterUtils params = new ParameterUtils() ;
		params.addParam( "token" , MyApplication.getInstance().token ) ;
		// flag is added as given. The argument named area goes under the key type, and the
		// argument named type under propertyType.
		params.addParam( "flag" , flag) ;
		params.addParam( "type" , UTFUtils.UTF(area)) ;
		params.addParam( "propertyType" ,UTFUtils.UTF(type)) ;
		return params.getUrl( url ) ;
	}

	public static String getDegreeParams(String url,String name,String graduationTime,String graduationName,String professional){
		ParameterUtils params = new ParameterUtils() ;
		params.addParam( "token" , MyApplication.getInstance().token ) ;
		// The four text arguments map by position: name, graduationTime, graduationName and
		// professional fill name, graduation, degreeName and graduationTime, each through
		// UTFUtils.UTF.
		params.addParam( "name" , UTFUtils.UTF(name)) ;
		params.addParam( "graduation" , UTFUtils.UTF(graduationTime)) ;
		params.addParam( "degreeName" ,UTFUtils.UTF(graduationName)) ;
		params.addParam( "graduationTime" ,UTFUtils.UTF(professional)) ;
		return params.getUrl( url ) ;
	}

	public static String getOccuParams(String url,String unit,String unitTime,String duty,String entryTime,String officePlace,String affiliatedUnits){
		ParameterUtils params = new ParameterUtils() ;
		params.addParam( "token" , MyApplication.getInstance().token ) ;
		// The six arguments map by position to statu, unit, position, wagePeriod, telephone and
		// email, each through UTFUtils.UTF. The token comes first here.
		params.addParam( "statu" , UTFUtils.UTF(unit)) ;
		params.addParam( "unit" , UTFUtils.UTF(unitTime)) ;
		params.addParam( "position" ,UTFUtils.UTF(duty)) ;
		params.addParam( "wagePeriod" ,UTFUtils.UTF(entryTime)) ;
		params.addParam( "telephone" ,UTFUtils.UTF(officePlace)) ;
		params.addParam( "email" ,UTFUtils.UTF(affiliatedUnits)) ;
		return params.getUrl( url ) ;
	}

	public static String getBankInfo(String url , String trueName,String bankNo,String yzmPwd,String bankName,String bankPhone,String bankArea,String areaPwd){
		ParameterUtils params = new ParameterUtils() ;
		params.addParam( "token" , MyApplication.getInstance().token ) ;
		// Seven card fields are added after the token, each through UTFUtils.UTF. yzmPwd is sent
		// under verificationCode and areaPwd under code.
		params.addParam( "name" , UTFUtils.UTF(trueName)) ;
		params.addParam( "creditCardNumber" , UTFUtils.UTF(bankNo)) ;
		params.addParam( "verificationCode" ,UTFUtils.UTF(yzmPwd)) ;
		params.addParam( "cardType" , UTFUtils.UTF(bankName)) ;
		params.addParam( "mobile" ,UTFUtils.UTF(bankPhone)) ;
		params.addParam( "cardName" ,UTFUtils.UTF(bankArea)) ;
		params.addParam( "code" ,UTFUtils.UTF(areaPwd)) ;

		return params.getUrl( url ) ;
	}

	/**
	 * 车辆信息录入
	 * @param url
	 * @param flag
	 * @param carNumber
	 * @param carModel
	 * @param brand
	 * @return
	 */
	public static String getCarParams(String url , String flag , String carNumber,String carModel,String brand){
		ParameterUtils params = new ParameterUtils() ;
		// flag is a String added as given, not built from a boolean as in getPersonalCar. carModel
		// is added before carNumber, although the signature lists carNumber first.
		params.addParam( "token" , MyApplication.getInstance().token ) ;
		params.addParam( "flag" , flag) ;
		params.addParam( "carModel" , UTFUtils.UTF(carModel)) ;
		params.addParam( "carNumber" , UTFUtils.UTF(carNumber)) ;
		params.addParam( "brand" ,UTFUtils.UTF(brand)) ;

		return params.getUrl( url ) ;
	}

}
