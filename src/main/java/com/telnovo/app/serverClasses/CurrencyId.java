/*
 * Carries one currency record from the server: a numeric id, a code, the country id and name, and
 * creation and update timestamps kept as strings. Each private field has a plain getter and
 * setter. The public key constants spell the same capitalized names as the fields, so code that
 * reads or writes raw JSON can refer to them. Parse failures can be reported through the inherited
 * logParsingError.
 */
package com.telnovo.app.serverClasses;

public class CurrencyId extends BaseServerResponse {
    public static final String CODE_KEY = "Code";
    public static final String CREATED_AT_KEY = "CreatedAt";
    public static final String UPDATED_AT_KEY = "UpdatedAt";
    public static final String CURRENCY_ID_KEY = "CurrencyId";
    public static final String COUNTRY_NAME_KEY = "CountryName";
    public static final String COUNTRY_ID_KEY = "CountryId";

    private Integer CurrencyId;
    private String Code;
    private String CountryId;
    private String CountryName;
    private String CreatedAt;
    private String UpdatedAt;

    public Integer getCurrencyId() {
        return CurrencyId;
    }

    public void setCurrencyId(Integer currencyId) {
        CurrencyId = currencyId;
    }

    public String getCode() {
        return Code;
    }

    public void setCode(String code) {
        Code = code;
    }

    public String getCountryId() {
        return CountryId;
    }

    public void setCountryId(String countryId) {
        CountryId = countryId;
    }

    public String getCountryName() {
        return CountryName;
    }

    public void setCountryName(String countryName) {
        CountryName = countryName;
    }

    public String getCreatedAt() {
        return CreatedAt;
    }

    public void setCreatedAt(String createdAt) {
        CreatedAt = createdAt;
    }

    public String getUpdatedAt() {
        return UpdatedAt;
    }

    public void setUpdatedAt(String updatedAt) {
        UpdatedAt = updatedAt;
    }
}
