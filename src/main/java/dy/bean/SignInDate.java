package dy.bean;

/**
 * One date, held as a string.
 */
public class SignInDate {
    public String date;//	Date	日期
}
