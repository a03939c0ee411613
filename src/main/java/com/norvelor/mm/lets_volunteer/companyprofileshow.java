package com.norvelor.mm.lets_volunteer;

/** GroupDetails' name for the company page. */
public class companyprofileshow extends CompanyEventShow {
}
