/*
 * Wraps one JDBC connection to an SQLite file. initialize opens it and creates the five tables if
 * absent; update and query run parameterised statements; transaction groups updates between BEGIN
 * and COMMIT. Every SQL failure is rethrown as an IllegalStateException that names the statement.
 * initialize must succeed before any other call, since prepare uses the connection it sets.
 */
package name.modid.data;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import name.modid.ClaimMod;

/**
 * The SQLite database of one world: claims, parties with their profiles and members, and the
 * claims each player bought. Every statement takes its values as parameters.
 */
public class DatabaseManager {
    /**
     * The keys allow at most one claim per chunk and dimension, one party per owner, one member
     * row per player and party, and one bought_claims row per player. The ON CONFLICT upserts
     * elsewhere depend on these keys.
     */
    private static final String[] TABLES = {
        "CREATE TABLE IF NOT EXISTS claims (dimension TEXT NOT NULL, chunk_x INTEGER NOT NULL, chunk_z INTEGER NOT NULL,"
            + " owner TEXT NOT NULL, name TEXT, PRIMARY KEY (dimension, chunk_x, chunk_z))",
        "CREATE TABLE IF NOT EXISTS parties (id TEXT PRIMARY KEY, owner TEXT NOT NULL UNIQUE, name TEXT NOT NULL)",
        "CREATE TABLE IF NOT EXISTS profiles (id TEXT PRIMARY KEY, party_id TEXT NOT NULL, name TEXT NOT NULL,"
            + " permissions TEXT NOT NULL)",
        "CREATE TABLE IF NOT EXISTS members (party_id TEXT NOT NULL, player TEXT NOT NULL, name TEXT NOT NULL,"
            + " profile_id TEXT NOT NULL, PRIMARY KEY (party_id, player))",
        "CREATE TABLE IF NOT EXISTS bought_claims (player TEXT PRIMARY KEY, amount INTEGER NOT NULL)"
    };

    /**
     * Null until initialize succeeds. Every statement, including the BEGIN and COMMIT of
     * transaction, runs on this one connection.
     */
    private Connection connection;

    public void initialize(Path dbFile) {
        try {
            // Creates the folder that holds the file, because SQLite creates the file itself but
            // not missing directories.
            Files.createDirectories(dbFile.getParent());
            connection = DriverManager.getConnection("jdbc:sqlite:" + dbFile);
            try (Statement statement = connection.createStatement()) {
                for (String table : TABLES) statement.executeUpdate(table);
            }
            ClaimMod.LOGGER.info("[ClaimMod] Database opened at {}", dbFile);
        } catch (IOException | SQLException e) {
            // A failure to open becomes fatal to the caller rather than leaving the connection
            // null.
            throw new IllegalStateException("Cannot open the claim database at " + dbFile, e);
        }
    }

    public void update(String sql, Object... params) {
        try (PreparedStatement statement = prepare(sql, params)) {
            statement.executeUpdate();
        } catch (SQLException e) {
            throw new IllegalStateException("Database update failed: " + sql, e);
        }
    }

    /**
     * The reader is called once per row, in the order the query returns them. An empty result
     * never calls it.
     */
    public void query(String sql, RowReader reader, Object... params) {
        try (PreparedStatement statement = prepare(sql, params); ResultSet rows = statement.executeQuery()) {
            while (rows.next()) reader.read(rows);
        } catch (SQLException e) {
            throw new IllegalStateException("Database query failed: " + sql, e);
        }
    }

    /**
     * Runs the updates that the work makes as one transaction, so a failure leaves the tables as
     * they were.
     */
    public void transaction(Runnable work) {
        // BEGIN goes through update on the shared connection, so transaction calls must not nest:
        // SQLite rejects a second BEGIN.
        update("BEGIN");
        try {
            work.run();
            update("COMMIT");
        } catch (RuntimeException e) {
            update("ROLLBACK");
            throw e;
        }
    }

    public void close() {
        try {
            if (connection != null) connection.close();
        } catch (SQLException e) {
            ClaimMod.LOGGER.error("[ClaimMod] Failed to close the database", e);
        }
    }

    private PreparedStatement prepare(String sql, Object... params) throws SQLException {
        PreparedStatement statement = connection.prepareStatement(sql);
        // JDBC parameter indices start at 1, so params[0] fills the first "?".
        for (int i = 0; i < params.length; i++) statement.setObject(i + 1, params[i]);
        return statement;
    }

    @FunctionalInterface
    public interface RowReader {
        void read(ResultSet row) throws SQLException;
    }
}
