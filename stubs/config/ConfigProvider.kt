// Stand-in for the configuration handle LoginSigner's constructor registers.
package config

interface ConfigProvider
