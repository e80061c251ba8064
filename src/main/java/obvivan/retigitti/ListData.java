/*
 * Plain holder for values read from server replies, with a getter and setter pair per field and no
 * other logic. Each screen fills only the fields it needs: InformationAdapter reads the
 * information message, and LegalFragment sets Unit. No constructor is declared, so int fields
 * start at 0, String fields at null, and the two Double fields at null.
 */
package obvivan.retigitti;

public class ListData {
    /**
     * Package-private, so code in the same package can read or write these directly as well as
     * through the accessors.
     */
    int OfferId, userCityID,IsSubCategoryApplicable, SubCategoryId, ProductId, Qty, SpinnerCityID, CategoryId, CategoryQueryId, InformationId, NotificationId, cityId, VendorId;
    /**
     * Boxed Double fields behind primitive double accessors; getPrate and getPrate1 unbox them, so
     * calling either before its setter throws NullPointerException.
     */
    Double Prate, Prate1;
    /**
     * Every value here is kept as text exactly as given, including rating, times and contacts;
     * nothing is parsed or checked.
     */
    String Unit, OfferCode, OfferDescription, OfferAvailedDate, Path, cityTittle, CategoryName, CategoryImage, LogoImagePath, BannerImagePath, Address, Area, Rating, Contact1, Contact2, OpeningTime, ClosingTime,
            Website, EmailId, FacebookId, VendorName, ImagePath, Answer, Ques, NotificationImage, NotificationMessage, InformationImage, InformationMessage, NotificationDate, SubCategoryName, GalleryImage;
    int GalleryImageId, VendorOfferId, VendorCategoryQueryId, ShortlistedVendorId, SelectedVendorId;
    String Offer, VendorAnswer, CategoryQueryQuestion;

    /**
     * Returns 0 until setSelectedVendorId runs, since the field has no initializer.
     */
    public int getSelectedVendorId() {
        return SelectedVendorId;
    }

    /**
     * Setters only assign, with no range or null check, so 0, negatives and null are stored as
     * given.
     */
    public void setSelectedVendorId(int selectedVendorId) {
        SelectedVendorId = selectedVendorId;
    }

    public int getShortlistedVendorId() {
        return ShortlistedVendorId;
    }

    public void setShortlistedVendorId(int shortlistedVendorId) {
        ShortlistedVendorId = shortlistedVendorId;
    }

    public String getCategoryQueryQuestion() {
        return CategoryQueryQuestion;
    }

    public void setCategoryQueryQuestion(String categoryQueryQuestion) {
        CategoryQueryQuestion = categoryQueryQuestion;
    }

    public int getCategoryQueryId() {
        return CategoryQueryId;
    }

    public void setCategoryQueryId(int categoryQueryId) {
        CategoryQueryId = categoryQueryId;
    }

    /**
     * VendorCategoryQueryId and CategoryQueryId are separate fields; setting one leaves the other
     * unchanged.
     */
    public int getVendorCategoryQueryId() {
        return VendorCategoryQueryId;
    }

    public void setVendorCategoryQueryId(int vendorCategoryQueryId) {
        VendorCategoryQueryId = vendorCategoryQueryId;
    }

    public String getVendorAnswer() {
        return VendorAnswer;
    }

    public void setVendorAnswer(String vendorAnswer) {
        VendorAnswer = vendorAnswer;
    }

    public int getVendorOfferId() {
        return VendorOfferId;
    }

    public void setVendorOfferId(int vendorOfferId) {
        VendorOfferId = vendorOfferId;
    }

    public String getOffer() {
        return Offer;
    }

    public void setOffer(String offer) {
        Offer = offer;
    }

    /**
     * GalleryImageId and GalleryImage are set independently; nothing ties an id to its image
     * string.
     */
    public int getGalleryImageId() {
        return GalleryImageId;
    }

    public void setGalleryImageId(int galleryImageId) {
        GalleryImageId = galleryImageId;
    }

    public String getGalleryImage() {
        return GalleryImage;
    }

    public void setGalleryImage(String galleryImage) {
        GalleryImage = galleryImage;
    }

    public int getVendorId() {
        return VendorId;
    }

    public void setVendorId(int vendorId) {
        VendorId = vendorId;
    }

    public String getVendorName() {
        return VendorName;
    }

    public void setVendorName(String vendorName) {
        VendorName = vendorName;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public String getArea() {
        return Area;
    }

    public void setArea(String area) {
        Area = area;
    }

    /**
     * Rating is a String, so numeric use needs parsing by the caller.
     */
    public String getRating() {
        return Rating;
    }

    public void setRating(String rating) {
        Rating = rating;
    }

    public String getContact1() {
        return Contact1;
    }

    public void setContact1(String contact1) {
        Contact1 = contact1;
    }

    public String getContact2() {
        return Contact2;
    }

    public void setContact2(String contact2) {
        Contact2 = contact2;
    }

    /**
     * Opening and closing times are stored as strings with no format check.
     */
    public String getOpeningTime() {
        return OpeningTime;
    }

    public void setOpeningTime(String openingTime) {
        OpeningTime = openingTime;
    }

    public String getClosingTime() {
        return ClosingTime;
    }

    public void setClosingTime(String closingTime) {
        ClosingTime = closingTime;
    }

    public String getWebsite() {
        return Website;
    }

    public void setWebsite(String website) {
        Website = website;
    }

    public String getEmailId() {
        return EmailId;
    }

    public void setEmailId(String emailId) {
        EmailId = emailId;
    }

    public String getFacebookId() {
        return FacebookId;
    }

    public void setFacebookId(String facebookId) {
        FacebookId = facebookId;
    }

    public String getLogoImagePath() {
        return LogoImagePath;
    }

    public void setLogoImagePath(String logoImagePath) {
        LogoImagePath = logoImagePath;
    }

    public String getBannerImagePath() {
        return BannerImagePath;
    }

    public void setBannerImagePath(String bannerImagePath) {
        BannerImagePath = bannerImagePath;
    }

    public String getCategoryImage() {
        return CategoryImage;
    }

    public void setCategoryImage(String categoryImage) {
        CategoryImage = categoryImage;
    }

    public String getCategoryName() {
        return CategoryName;
    }

    public void setCategoryName(String categoryName) {
        CategoryName = categoryName;
    }

    public int getCategoryId() {
        return CategoryId;
    }

    public void setCategoryId(int categoryId) {
        CategoryId = categoryId;
    }

    public int getSpinnerCityID() {
        return SpinnerCityID;
    }

    public void setSpinnerCityID(int spinnerCityID) {
        SpinnerCityID = spinnerCityID;
    }

    /**
     * userCityID, SpinnerCityID and cityId are three separate fields; setting one leaves the
     * others unchanged.
     */
    public int getUserCityID() {
        return userCityID;
    }

    public void setUserCityID(int userCityID) {
        this.userCityID = userCityID;
    }

    public int getCityId() {
        return cityId;
    }

    /**
     * Uses this because the parameter shares the field's name, as in setUserCityID and
     * setCityTittle.
     */
    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public String getCityTittle() {
        return cityTittle;
    }

    public void setCityTittle(String cityTittle) {
        this.cityTittle = cityTittle;
    }

    public String getPath() {
        return Path;
    }

    public void setPath(String path) {
        Path = path;
    }

    public int getNotificationId() {
        return NotificationId;
    }

    public void setNotificationId(int notificationId) {
        NotificationId = notificationId;
    }

    public int getInformationId() {
        return InformationId;
    }

    public void setInformationId(int informationId) {
        InformationId = informationId;
    }

    public String getNotificationMessage() {
        return NotificationMessage;
    }

    public void setNotificationMessage(String notificationMessage) {
        NotificationMessage = notificationMessage;
    }

    public String getNotificationImage() {
        return NotificationImage;
    }

    public void setNotificationImage(String notificationImage) {
        NotificationImage = notificationImage;
    }

    /**
     * InformationAdapter shows this value in each row; null gives an empty text view.
     */
    public String getInformationMessage() {
        return InformationMessage;
    }

    public void setInformationMessage(String informationMessage) {
        InformationMessage = informationMessage;
    }

    /**
     * Reads the InformationImage field; there is no field named InformationPath.
     */
    public String getInformationPath() {
        return InformationImage;
    }

    /**
     * Writes InformationImage, the same field getInformationPath returns.
     */
    public void setInformationPath(String informationImage) {
        InformationImage = informationImage;
    }

    /**
     * The date is kept as a string, unparsed.
     */
    public String getNotificationDate() {
        return NotificationDate;
    }

    public void setNotificationDate(String notificationDate) {
        NotificationDate = notificationDate;
    }

    /**
     * Returns the Ques field.
     */
    public String getcatQue() {
        return Ques;
    }

    public void setcatQue(String ques) {
        Ques = ques;
    }

    /**
     * Returns the Answer field, which is separate from VendorAnswer.
     */
    public String getcatAns() {
        return Answer;
    }

    public void setcatAns(String ans) {
        Answer = ans;
    }

    public int getIsSubCategoryApplicable() {
        return IsSubCategoryApplicable;
    }

    public void setIsSubCategoryApplicable(int isSubCategoryApplicable) {
        IsSubCategoryApplicable = isSubCategoryApplicable;
    }

    public String getSubCategoryName() {
        return SubCategoryName;
    }

    public void setSubCategoryName(String subCategoryName) {
        SubCategoryName = subCategoryName;
    }

    public int getSubCategoryId() {
        return SubCategoryId;
    }

    public void setSubCategoryId(int subCategoryId) {
        SubCategoryId = subCategoryId;
    }

    public String getImagePath() {
        return ImagePath;
    }

    public void setImagePath(String imagePath) {
        ImagePath = imagePath;
    }

    public int getProductId() {
        return ProductId;
    }

    public void setProductId(int productId) {
        ProductId = productId;
    }

    /**
     * Qty is 0 when setQty has not been called.
     */
    public int getQty() {
        return Qty;
    }

    public void setQty(int qty) {
        Qty = qty;
    }

    /**
     * Example: after setPrate(12.5) this returns 12.5; before any setPrate, the null Prate fails
     * to unbox.
     */
    public double getPrate() {
        return Prate;
    }

    /**
     * The double argument is boxed into Prate.
     */
    public void setPrate(double prate) {
        Prate = prate;
    }

    public double getPrate1() {
        return Prate1;
    }

    public void setPrate1(double prate1) {
        Prate1 = prate1;
    }

    /**
     * LegalFragment stores each legal text element here through setUnit.
     */
    public String getUnit() {
        return Unit;
    }

    public void setUnit(String unit) {
        Unit = unit;
    }

    public String getOfferCode() {
        return OfferCode;
    }

    public void setOfferCode(String offerCode) {
        OfferCode = offerCode;
    }

    public String getOfferAvailedDate() {
        return OfferAvailedDate;
    }

    public void setOfferAvailedDate(String offerAvailedDate) {
        OfferAvailedDate = offerAvailedDate;
    }

    /**
     * OfferId and VendorOfferId are different fields.
     */
    public int getOfferId() {
        return OfferId;
    }

    public void setOfferId(int offerId) {
        OfferId = offerId;
    }

    public String getOfferDescription() {
        return OfferDescription;
    }

    /**
     * A null argument is simply stored.
     */
    public void setOfferDescription(String offerDescription) {
        OfferDescription = offerDescription;
    }


}
