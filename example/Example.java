/*
 * Each run starts from an empty table because the DROP comes before the CREATE. One
 * PreparedStatement is bound and executed once for each row, and the query reads the rows back in
 * id order. When the try block ends, the plain Statement closes first and then the connection.
 */
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;

/**
 * Connects through DriverManager, creates a table, inserts a few rows with a prepared statement,
 * then queries and prints them. Arguments: [host [port [database]]], by default localhost 6597
 * demo.
 */
public class Example
{
	public static void main(String[] args) throws Exception
	{
		String host = args.length > 0 ? args[0] : "localhost";
		String port = args.length > 1 ? args[1] : "6597";
		String database = args.length > 2 ? args[2] : "demo";
		// The URL puts the port before the "@", the host after it and the database after the ":".
		try (Connection conn = DriverManager.getConnection("jdbc:ctree:" + port + "@" + host + ":" + database, "admin", "ADMIN");
				Statement stmt = conn.createStatement()) {
			stmt.executeUpdate("DROP TABLE IF EXISTS fruit");
			stmt.executeUpdate("CREATE TABLE fruit (id INTEGER, name VARCHAR(20), price DECIMAL(6,2))");
			PreparedStatement insert = conn.prepareStatement("INSERT INTO fruit VALUES (?, ?, ?)");
			String names[] = { "apple", "banana", "cherry" };
			String prices[] = { "0.50", "0.25", "3.10" };
			for (int i = 0; i < names.length; i++) {
				// Ids come from the loop index plus one, so the three rows get ids 1, 2 and 3.
				insert.setInt(1, i + 1);
				insert.setString(2, names[i]);
				// Building the BigDecimal from a string keeps "0.50" exact with scale 2, which a
				// double literal would not.
				insert.setBigDecimal(3, new java.math.BigDecimal(prices[i]));
				insert.executeUpdate();
			}
			ResultSet rs = stmt.executeQuery("SELECT id, name, price FROM fruit ORDER BY id");
			while (rs.next())
				System.out.println(rs.getInt("id") + " " + rs.getString("name") + " " + rs.getBigDecimal("price"));
		}
	}
}
