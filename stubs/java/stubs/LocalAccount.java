/*
 * Plain stand-in helper (no SDK): reads the one local account that the Weibo and QQ sign-in
 * stand-ins sign in, from stubs/accounts.properties in the working directory.
 */
package stubs;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Properties;

public class LocalAccount {

	public static Properties load() {
		Properties account = new Properties();
		try (Reader in = new InputStreamReader(new FileInputStream("stubs/accounts.properties"), "UTF-8")) {
			account.load(in);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return account;
	}
}
